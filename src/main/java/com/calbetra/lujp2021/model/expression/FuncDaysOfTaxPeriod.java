/*
 * Returns the span between two Calendar dates as a fraction of a 360-day year, treating every
 * month as 30 days. Parsing requires exactly two parameters. Evaluation evaluates both, counts the
 * days inclusively and divides by 360. A null date or any exception during evaluation produces
 * null.
 */
package com.calbetra.lujp2021.model.expression;

import com.calbetra.logging.Logger;
import com.calbetra.runtime.EvaluationContext;
import com.calbetra.runtime.CalculationContext;
import com.calbetra.expression.AbstractFunction;
import com.calbetra.expression.IExpression;
import com.calbetra.expression.ParseContext;
import com.calbetra.expression.ExpressionParseException;

import java.util.Calendar;
import java.util.List;

/**
 * 税務期間の開始日、終了日から30日換算で日数を計算し、360で割った値を返す。<p>
 */
public class FuncDaysOfTaxPeriod extends AbstractFunction{

	private static final int MONTHS_PER_YEAR = 12;
	private static final int DAYS_PER_MONTH = 30;
	/** この式関数の名前 */
	public static final String FUNC_NAME = "daysOfTaxPeriod";
	
	/**
	 * {@inheritDoc}
	 */
	public String getName() {
		return FUNC_NAME;
	}

    /**
     * {@inheritDoc}
     */
    public void validateParameters(ParseContext context, List<IExpression> parameters) throws ExpressionParseException {
    	if (parameters.size() != 2){
    		throw new ExpressionParseException(FUNC_NAME + ": incorrect param count (startDate, endDate expected)", context.getLine(), context.getColumn());
    	}
    }

	/**
	 * {@inheritDoc}
	 */
    public Object evaluate(CalculationContext clcontext, EvaluationContext ctx) {
        
        Integer days = null;
        IExpression[] expressions = getParameters();
        try{
        	days = countDaysBetween((Calendar) expressions[0].evaluate(clcontext, ctx),
        						             (Calendar) expressions[1].evaluate(clcontext, ctx));

        }catch(Exception e) {
        	Logger log = Logger.getInstance();
        	// The exception is not rethrown, so days stays null and evaluate returns null.
        	log.error(getClass().getName() + ".eval", e);
        }
        
        // A count of 76 days gives 76 / 360.0, about 0.2111.
        return days == null ? null : new Double(days / 360.0);
    }

    private Integer countDaysBetween(Calendar fromDate, Calendar toDate){
    	Integer days = null;
    	if((fromDate != null) && (toDate != null)){
        	// From 2021-01-15 to 2021-03-31, 0 years and 2 months give 60 days. The adjusted days
        	// give 30 - 15 = 15, and adding 1 counts both ends, for 76 days.
        	days = (MONTHS_PER_YEAR * (toDate.get(Calendar.YEAR) - fromDate.get(Calendar.YEAR))
        						    	 + (toDate.get(Calendar.MONTH) - fromDate.get(Calendar.MONTH))
        						         ) * DAYS_PER_MONTH
        	        + (clampDayOfMonth(toDate) - clampDayOfMonth(fromDate)) + 1;	
    	}
    	
    	return days;
    }

    /**
     * 月の日数を一律30として算出する為に、月単位の日数を矯正する。<br>
     * 30を超える日、または月末日の場合は30とする。
     *
     * @param cal 対象日
     * @return 日数
     */
    private int clampDayOfMonth(Calendar cal) {
    	int day = cal.get(Calendar.DAY_OF_MONTH);
    	// Day 31 becomes 30. The last day of a short month also becomes 30, so February 28 in a
    	// non-leap year counts as 30.
    	return (day>DAYS_PER_MONTH || day == cal.getActualMaximum(Calendar.DAY_OF_MONTH)) ? 
    				DAYS_PER_MONTH
    				:day;
    }
}
