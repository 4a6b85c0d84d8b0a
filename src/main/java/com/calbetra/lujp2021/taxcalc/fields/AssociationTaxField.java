/*
 * Query parameters for the association calculator. Each constant pairs the short parameter code
 * sent in the URL with the declaration field it reads, and declaration order fixes the parameter
 * order.
 */
package com.calbetra.lujp2021.taxcalc.fields;

public enum AssociationTaxField implements TaxField {
  VARIANT("v", "tcVariant"),
  NAME("n", "tcName"),
  MUNICIPALITY("g", "tcMunicipality"),
  ACCOUNTING_PERIOD_BEGINN("brp", "tcBegin"),
  ACCOUNTING_PERIOD_END("erp", "tcEnd"),
  /**
   * The codes gs, b and bCh all read F0162_SGERGEW, so they carry the same value.
   */
  CANTONAL_PROFIT_TOTAL("gs", "F0162_SGERGEW"),
  CANTONAL_PROFIT_CANTON("gsLu", "F0162_ImKantonLU"),
  CAPITAL_TOTAL("k", "edv4901"),
  CAPITAL_CANTON("kLu", "edv4920"),
  FEDERAL_PROFIT_TOTAL("b", "F0162_SGERGEW"),
  FEDERAL_PROFIT_SWISS("bCh", "F0162_SGERGEW"),
  IDEAL_PURPOSE("iz", "tcTaxationAsIdealPurpose"),
  ;

  private String code;
  private String fieldName;

  AssociationTaxField(String code, String fieldName) {
    this.code = code;
    this.fieldName = fieldName;
  }

  @Override
  public String getCode() {
    return code;
  }

  @Override
  public String getFieldName() {
    return fieldName;
  }

  @Override
  public TaxField[] getAllFields() {
    return AssociationTaxField.values();
  }

}
