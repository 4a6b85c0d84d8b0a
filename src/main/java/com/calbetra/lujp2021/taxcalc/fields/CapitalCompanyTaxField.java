/*
 * Query parameters for the capital-company calculator, each pairing a short URL code with the
 * declaration field it reads. Constants are emitted in declaration order, so reordering them
 * changes the query string.
 */
package com.calbetra.lujp2021.taxcalc.fields;

public enum CapitalCompanyTaxField implements TaxField {
  NAME("n", "tcName"),
  ACCOUNTING_PERIOD_BEGINN("brp", "tcBegin"),
  ACCOUNTING_PERIOD_END("erp", "tcEnd"),
  VARIANT("v", "tcVariant"),
  TAXATION("ba", "tcTaxation"),
  MUNICIPALITY("g", "tcMunicipality"),
  /**
   * Several codes share a source field: gf and aLu read F0152_S701, gfk and aLuK read F0153_S2001,
   * and b and bCh read F0152_S701bund.
   */
  CANTONAL_PROFIT_TOTAL("gf", "F0152_S701"),
  CANTONAL_PROFIT_CANTON("aLu", "F0152_S701"),
  CANTONAL_PROFIT_PARAGRAPH81("aLu81", "edv4215"),
  CANTONAL_PROFIT_PARAGRAPH259("aLu259", "edv4216"),
  CANTONAL_PROFIT_INVESTMENT_DEDUCTION("bg", "F0152_S1100"),
  CAPITAL_TOTAL("gfk", "F0153_S2001"),
  CAPITAL_CANTON("aLuK", "F0153_S2001"),
  CAPITAL_PARAGRAPH81("aLuK81", "edv6915"),
  CAPITAL_PARAGRAPH259("aLuK259", "edv6916"),
  PAID_CAPITAL_STOCK("egk", "F0153_S1300"),
  FEDERAL_PROFIT_TOTAL("b", "F0152_S701bund"),
  FEDERAL_PROFIT_SWISS("bCh", "F0152_S701bund"),
  FEDERAL_PROFIT_INVESTMENT_DEDUCTION("bb", "F0152_S1100bund"),;

  private String code;
  private String fieldName;

  CapitalCompanyTaxField(String code, String fieldName) {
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
    return CapitalCompanyTaxField.values();
  }

}
