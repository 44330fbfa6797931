/*
 * Extends the trivia question totals model with one public string field, NextWeekStart, and no
 * logic.
 */
package dalvilin.fanwars.api.response;

import dalvilin.fanwars.model.FwTriviaQuestionTotals;

public class GetFwUserTriviaTotalsResponse extends FwTriviaQuestionTotals {
	public String NextWeekStart;
}
