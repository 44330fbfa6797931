/*
 * Covers weekly trivia from the dashboard: the intro, a question and its answer buttons, the
 * result shown back on the intro, and a question left by closing the app or by timing out. go
 * presses the intro's Go button and waits for the answer buttons. choose taps an answer, submits
 * it through the last child of the answers layout, and waits for the intro to come back with the
 * result. openCarolsQuestion opens the first question for a user who has answered none this week.
 */
package dalvilin.fanwars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;

import dalvilin.fanwars.fragments.DashboardFragment;
import dalvilin.fanwars.fragments.TriviaIntroFragment;
import dalvilin.fanwars.fragments.TriviaQuestionFragment;
import dalvilin.fanwars.model.AnswerButton;
import standin.Device;

public class TriviaTest extends AppTestBase {

    private LinearLayout answers() {
        return (LinearLayout) find(R.id.answers_layout);
    }

    /** Go from the intro screen, then wait for the question's buttons. */
    private void go() {
        click(R.id.btnGo);
        waitForScreen(TriviaQuestionFragment.class);
        waitFor(() -> answers().isShown() && answers().getChildCount() > 0);
    }

    private void choose(int index) {
        answers().getChildAt(index).performClick();
        // The submit button is the last child of the answers layout, after the answer buttons.
        View submit = answers().getChildAt(answers().getChildCount() - 1);
        assertTrue(submit.isEnabled());
        submit.performClick();
        // Taps on the answers while the answer is on its way change nothing.
        answers().getChildAt(index).performClick();
        // Once an answer is submitted, the submit button stays disabled while the intro is
        // awaited.
        assertFalse(submit.isEnabled());
        waitForScreen(TriviaIntroFragment.class);
        waitFor(() -> find(R.id.trivia_intro_layout).isShown());
    }

    /** Carol, who has not answered this week's questions, opens the first one. */
    private void openCarolsQuestion() {
        launchSignedIn("u-carol");
        waitForText(R.id.txt_trivia);
        click(R.id.btn_trivia);
        waitForText(R.id.text_intro_header);
        go();
    }

    @Test
    public void answeringTheWeeksQuestions() {
        launchSignedIn("u-alice");
        waitForText(R.id.txt_trivia);
        click(R.id.btn_trivia);
        waitForScreen(TriviaIntroFragment.class);
        waitForText(R.id.text_intro_header);
        assertEquals("Weekly Trivia", text(R.id.text_intro_header));

        go();
        assertEquals("How many points is a safety worth?", text(R.id.textQuestion));
        assertEquals("A: 2", ((AnswerButton) answers().getChildAt(0)).getText().toString());
        assertEquals("C: 1", ((AnswerButton) answers().getChildAt(2)).getText().toString());
        assertFalse(answers().getChildAt(3).isEnabled());
        // Back is ignored on a question, so the question screen stays shown.
        activity.onBackPressed();
        assertTrue(shown() instanceof TriviaQuestionFragment);
        choose(0);
        assertEquals("Correct!", text(R.id.text_intro_result));
        assertEquals("A: 2", text(R.id.text_intro_answer));
        // Each answered question lowers the weekly count: 3 at the start, 2 left after the first.
        assertEquals("You have 2 questions remaining this week.", text(R.id.text_intro_status));
        assertEquals("Yes", text(R.id.btnGo));

        go();
        choose(0);
        assertEquals("Incorrect", text(R.id.text_intro_result));
        assertTrue(find(R.id.text_correct_answer).isShown());
        assertEquals("B: 10", text(R.id.text_intro_answer));

        go();
        choose(2);
        assertEquals("C: 15", text(R.id.text_intro_answer));
        // After the third question Go is hidden, and Done returns to the dashboard, where the
        // trivia button ends up disabled.
        assertEquals(View.GONE, find(R.id.btnGo).getVisibility());
        click(R.id.btnDone);
        waitForScreen(DashboardFragment.class);
        waitFor(() -> !find(R.id.btn_trivia).isEnabled());
        assertEquals("No trivia left. New questions start Tuesday 12/22 6:00 AM", text(R.id.txt_trivia));
    }

    @Test
    public void aQuestionLeftWhenTheAppClosesStaysUnanswered() throws Exception {
        openCarolsQuestion();
        // Destroying the activity mid-question and then calling Device.settle records no answer,
        // so the count still reads 3.
        controller.pause().stop().destroy();
        Device.settle(16000);
        launchSignedIn("u-carol");
        waitForText(R.id.txt_trivia);
        assertEquals("3 trivia questions remaining this week", text(R.id.txt_trivia));
    }

    @Test
    public void aQuestionLeftToTimeOutIsNotAnswered() {
        openCarolsQuestion();
        // With no tap, the question times out and returns to the intro with the not-answered text,
        // no result line, and one question used.
        waitForScreen(TriviaIntroFragment.class);
        waitFor(() -> find(R.id.trivia_intro_layout).isShown());
        assertEquals(activity.getString(R.string.trivia_timeout_not_answered), text(R.id.text_correct_answer));
        assertEquals(View.GONE, find(R.id.text_intro_result).getVisibility());
        assertEquals("You have 2 questions remaining this week.", text(R.id.text_intro_status));
    }
}
