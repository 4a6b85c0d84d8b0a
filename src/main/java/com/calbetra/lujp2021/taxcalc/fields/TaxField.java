/*
 * Turns a declaration model into a calculator query string. An implementing enum lists its own
 * constants through getAllFields, and toQueryString asks each of them for its parameter via
 * toParam. toParam looks up the field by name under the model root and formats it by entity type.
 * joinParams then drops missing parameters and joins the rest.
 */
package com.calbetra.lujp2021.taxcalc.fields;

import com.calbetra.fk.base.entity.Attribute;
import com.calbetra.fk.base.entity.BooleanType;
import com.calbetra.fk.base.entity.DateType;
import com.calbetra.fk.base.entity.DecimalType;
import com.calbetra.fk.base.entity.EntityException;
import com.calbetra.fk.base.entity.EntityType;
import com.calbetra.fk.base.entity.IntegerType;
import com.calbetra.fk.base.entity.StringType;
import com.calbetra.fk.base.model.TransientModel;
import com.calbetra.log.LogFactory;
import com.calbetra.util.Messages;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

public interface TaxField {

  String getCode();
  String getFieldName();
  TaxField[] getAllFields();

  default String toQueryString(TransientModel declaration) {

    List<String> params = new ArrayList<>();

    // Iterates the whole enum, not just this constant, so the result does not depend on which
    // constant is called.
    for (TaxField taxField : getAllFields()) {
      params.add(taxField.toParam(declaration));
    }

    return joinParams(params);
  }

  default String toParam(TransientModel declaration) {
    try {
      Attribute field = (Attribute) declaration.getAttribute(declaration.find(getFieldName(), declaration.getRoot()));
      return formatParam(field.getType(), field.getValue());
    }
    catch (EntityException exc) {
      LogFactory.getDefaultLogger().error(Messages.format(this, new Object[] {
          "TransientModel", declaration
      }), exc);
    }
    return null;
  }

  /**
   * Null values and unsupported entity types give null. Strings are URL-encoded as UTF-8, dates are
   * written as dd.MM.yyyy and booleans as 1 or 0, e.g. "brp=01.01.2021" or "iz=1".
   */
  default String formatParam(EntityType entityType, Object value) {

    if (value != null) {
      if (entityType instanceof StringType) {
        return getCode() + "=" + URLEncoder.encode(value.toString(), StandardCharsets.UTF_8); 
      }
      else if (entityType instanceof IntegerType) {
        return getCode() + "=" + value.toString(); 
      }
      else if (entityType instanceof DecimalType) {
        return getCode() + "=" + value.toString(); 
      }
      else if (entityType instanceof DateType) {
        // A new formatter is created per call because SimpleDateFormat keeps mutable state; the
        // value is expected to be a Calendar.
        DateFormat df = new SimpleDateFormat("dd.MM.yyyy");
        return getCode() + "=" + df.format(((Calendar)value).getTime()); 
      }
      else if (entityType instanceof BooleanType) {
        return getCode() + "="+ (Boolean.TRUE.equals(value) ? "1" : "0"); //$NON-NLS-1$ //$NON-NLS-2$
      }
      else {
        // Other types are logged and fall through to return null.
        LogFactory.getDefaultLogger().error(Messages.format(this, new Object[] { "EntityType", entityType }) + ": Unsupported EntityType");
      }
    }

    return null;
  }

  /**
   * Null and empty entries are dropped; e.g. ["n=A", null, "g=B"] gives "?n=A&g=B", and an
   * all-null list gives just "?".
   */
  default String joinParams(List<String> params) {
    return params.stream()
        .filter(s -> s != null && !s.isEmpty())
        .collect(Collectors.joining("&", "?", "")); //$NON-NLS-1$ //$NON-NLS-2$
  }

}
