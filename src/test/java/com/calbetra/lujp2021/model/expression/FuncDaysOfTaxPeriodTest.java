/*
 * Checks FuncDaysOfTaxPeriod, which gives the span between two dates as a fraction of a 360-day
 * year, counting each month as 30 days. The helper wires the function in the order the parser
 * uses: validate the parameter list, set it, then evaluate.
 */
package com.calbetra.lujp2021.model.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.calbetra.expression.ExpressionParseException;
import com.calbetra.expression.IExpression;
import com.calbetra.expression.ParseContext;
import com.calbetra.runtime.CalculationContext;
import com.calbetra.runtime.EvaluationContext;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

public class FuncDaysOfTaxPeriodTest {

    private static Object daysOfTaxPeriod(Calendar start, Calendar end) throws ExpressionParseException {
        // The parameters are lambdas that ignore both contexts and return the fixed dates,
        // including a null date.
        List<IExpression> parameters = Arrays.asList((c, e) -> start, (c, e) -> end);
        FuncDaysOfTaxPeriod function = new FuncDaysOfTaxPeriod();
        function.validateParameters(new ParseContext(1, 1), parameters);
        function.setParameters(parameters);
        return function.evaluate(new CalculationContext(), new EvaluationContext());
    }

    private static Calendar date(int year, int month, int day) {
        // The month is 1-based here and is converted to the 0-based month that GregorianCalendar
        // expects.
        return new GregorianCalendar(year, month - 1, day);
    }

    @Test
    public void fullYearIsOne() throws Exception {
        // 1 January to 31 December counts 12 months of 30 days, which is 360 of 360.
        assertEquals(1.0, daysOfTaxPeriod(date(2021, 1, 1), date(2021, 12, 31)));
    }

    @Test
    public void monthEndsCountAsDayThirty() throws Exception {
        // 28 February 2021 and 29 February 2020 both end their month and count as day 30, giving
        // 30 + 30 = 60 days and 30 days. Mid-month, 1 to 15 March counts both ends, giving 15
        // days.
        assertEquals(60 / 360.0, daysOfTaxPeriod(date(2021, 1, 1), date(2021, 2, 28)));
        assertEquals(30 / 360.0, daysOfTaxPeriod(date(2020, 2, 1), date(2020, 2, 29)));
        assertEquals(15 / 360.0, daysOfTaxPeriod(date(2021, 3, 1), date(2021, 3, 15)));
    }

    @Test
    public void missingDateGivesNull() throws Exception {
        // A missing end date gives null, not an exception.
        assertNull(daysOfTaxPeriod(date(2021, 1, 1), null));
    }

    @Test
    public void wrongParameterCountIsRefused() {
        IExpression start = (c, e) -> date(2021, 1, 1);
        // One parameter instead of two is refused at validation, before any evaluation.
        assertThrows(ExpressionParseException.class,
                () -> new FuncDaysOfTaxPeriod().validateParameters(new ParseContext(3, 7), Arrays.asList(start)));
    }
}
