/*
 * Shows the trivia entry screen for one user and league. It hides its content behind a spinner,
 * asks the server how many trivia questions remain, and then picks a layout from that count, from
 * whether trivia was started before, and from whether an answer result was passed in.
 * onActivityCreated reads the arguments set by one of the two factories, wires the buttons and
 * queues the request. The success listener then calls triviaFlow, which chooses among the
 * screen-setting helpers. Go opens the question fragment, while Cancel, Done and Back pop to the
 * root.
 */
package dalvilin.fanwars.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

import dalvilin.fanwars.R;
import dalvilin.fanwars.api.request.GetFwUserTriviaTotalsRequest;
import dalvilin.fanwars.api.response.GetFwUserTriviaTotalsResponse;
import dalvilin.fanwars.fragments.base.BaseFragment;
import dalvilin.fanwars.storage.LocalStorage;
import dalvilin.fanwars.utils.RequestQueueHolder;

public class TriviaIntroFragment extends BaseFragment
        implements View.OnClickListener {
    /**
     * Bundle keys shared by both factories and onActivityCreated; renaming a key on one side only
     * makes the reads fall back to null or false defaults.
     */
    private static final String ANSWER_TEXT = "ANSWER_TEXT";
    private static final String IS_ANSWERED = "IS_ANSWERED";
    private static final String IS_CORRECT_ANSWER = "IS_CORRECT_ANSWER";
    private static final String LEAGUE_ID = "LEAGUE_ID";
    private static final String USER_ID = "USER_ID";
    private String answerText;
    private boolean isAnswered;
    private boolean isCorrectAnswer;
    private int leagueId;
    private ProgressBar loadingProgress;
    private String userId;
    private View view;

    /**
     * Builds the fragment for entry before any question is answered; IS_ANSWERED is absent, so
     * getBoolean yields false and triviaFlow never opens the answer panel.
     */
    public static TriviaIntroFragment newInstance(String user, int league) {
        TriviaIntroFragment fragment = new TriviaIntroFragment();
        Bundle args = new Bundle();
        args.putString(USER_ID, user);
        args.putInt(LEAGUE_ID, league);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the fragment shown after a question; IS_ANSWERED is always true here, and a null
     * answerText is treated by the screen helpers as the not-answered-in-time case.
     */
    public static TriviaIntroFragment newInstance(String user, int league, boolean isCorrectAnswer, String answerText) {
        TriviaIntroFragment fragment = new TriviaIntroFragment();
        Bundle args = new Bundle();
        args.putString(USER_ID, user);
        args.putInt(LEAGUE_ID, league);
        args.putBoolean(IS_ANSWERED, true);
        args.putBoolean(IS_CORRECT_ANSWER, isCorrectAnswer);
        args.putString(ANSWER_TEXT, answerText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class fills rootView, which is returned here and also used as the request tag.
        super.inflateViewIfNull(inflater, container, R.layout.fragment_trivia_intro);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are required: a fragment not created through a newInstance factory has null
        // arguments and this line would throw.
        userId = getArguments().getString(USER_ID);
        leagueId = getArguments().getInt(LEAGUE_ID);
        isAnswered = getArguments().getBoolean(IS_ANSWERED);
        isCorrectAnswer = getArguments().getBoolean(IS_CORRECT_ANSWER);
        answerText = getArguments().getString(ANSWER_TEXT);
        View v = getView();
        loadingProgress = (ProgressBar) v.findViewById(R.id.progress_circular);
        // Content stays hidden behind the spinner until a totals response arrives; triviaFlow
        // reverses both visibilities.
        loadingProgress.setVisibility(View.VISIBLE);
        v.findViewById(R.id.trivia_intro_layout).setVisibility(View.GONE);
        Button btnGo = (Button) v.findViewById(R.id.btnGo);
        btnGo.setOnClickListener(this);
        v.findViewById(R.id.btnCancel).setOnClickListener(this);
        v.findViewById(R.id.btnDone).setOnClickListener(this);
        // Kept so the asynchronous listener can reach the views through triviaFlow.
        view = v;
        callQuestionTotal();
        // Set on every creation, right after queueing, whatever the request later returns.
        LocalStorage.from(baseActivity).setTriviaTotalsUpdateNeeded(true);
    }

    private void callQuestionTotal() {
        // Only the success listener leads to triviaFlow, so the spinner stays up unless the
        // inherited errorListener changes the screen.
        GetFwUserTriviaTotalsRequest request = new GetFwUserTriviaTotalsRequest(getUserQuestionWeekTotalSuccessListener, errorListener, userId, leagueId);
        // Tagging with rootView lets queued requests from this screen be matched, as with Volley's
        // cancelAll by tag.
        request.setTag(rootView);
        // Caching is off so each visit fetches a fresh remaining count.
        request.setShouldCache(false);
        RequestQueue queue = RequestQueueHolder.getRequestQueue();
        queue.add(request);
    }

    protected Response.Listener<GetFwUserTriviaTotalsResponse> getUserQuestionWeekTotalSuccessListener =
            new Response.Listener<GetFwUserTriviaTotalsResponse>() {
                @Override
                public void onResponse(GetFwUserTriviaTotalsResponse response) {
                    // A null response is ignored, leaving the spinner visible and the layout
                    // hidden.
                    if (response != null) {
                        triviaFlow(response.getTotalRemaining());
                    }
                }
            };

    @Override
    public void onClick(View v) {
        // Recording the start before leaving means later visits skip setScreenIntro and show the
        // status view instead.
        if (v.getId() == R.id.btnGo) {
            LocalStorage.from(baseActivity.getBaseContext()).setHasStartedTrivia(true);
            baseActivity.showFragment(R.id.container_fragment, TriviaQuestionFragment.newInstance(userId, leagueId), true);
        } else if (v.getId() == R.id.btnCancel || v.getId() == R.id.btnDone) {
            backToMainMenu();
        }
    }

    @Override
    public boolean backButtonPressed() {
        // Back always returns to the root itself and reports false to the caller.
        backToMainMenu();
        return false;
    }

    private void backToMainMenu() {
        baseActivity.popToRoot();
    }

    /**
     * Answer panel for when more questions remain: the question line offers another one and Go
     * gets the alternate label.
     */
    private void setScreenToHasAnswer(View v) {
        v.findViewById(R.id.container_answer).setVisibility(View.VISIBLE);
        v.findViewById(R.id.container_no_answer).setVisibility(View.GONE);
        TextView txtQuestion = (TextView) v.findViewById(R.id.text_intro_question);
        txtQuestion.setText(getResources().getString(R.string.intro_another));
        Button btnGo = (Button) v.findViewById(R.id.btnGo);
        btnGo.setText(getResources().getString(R.string.intro_btn_yes_alt));
        TextView txtResult = (TextView) v.findViewById(R.id.text_intro_result);
        // Only a wrong answer changes the result line (red, incorrect text) and reveals
        // text_correct_answer; a correct one keeps the layout's own text.
        if (!isCorrectAnswer) {
            txtResult.setText(getString(R.string.intro_incorrect));
            txtResult.setTextColor(Color.RED);
            v.findViewById(R.id.text_correct_answer).setVisibility(View.VISIBLE);
        }
        TextView txtAnswer = (TextView) v.findViewById(R.id.text_intro_answer);
        // Null answerText marks a question left unanswered: the correct-answer line shows the
        // timeout text, the result line is hidden, and setText(null) leaves the answer empty.
        if (answerText == null) {
            TextView txtCorrectAnswer = (TextView) v.findViewById(R.id.text_correct_answer);
            txtCorrectAnswer.setText(getString(R.string.trivia_timeout_not_answered));
            txtResult.setVisibility(View.GONE);
            txtAnswer.setText(answerText);
        } else {
            txtAnswer.setText(answerText);
        }
    }

    /**
     * First-run layout: the no-answer container with header, HTML message and Go label, with
     * question, answer and result lines hidden.
     */
    private void setScreenIntro(View v) {
        v.findViewById(R.id.container_answer).setVisibility(View.GONE);
        v.findViewById(R.id.container_no_answer).setVisibility(View.VISIBLE);
        TextView txtHeader = (TextView) v.findViewById(R.id.text_intro_header);
        txtHeader.setText(getResources().getString(R.string.trivia_intro_header));
        TextView txtMessage = (TextView) v.findViewById(R.id.text_intro_status);
        txtMessage.setText(Html.fromHtml(getResources().getString(R.string.trivia_intro_message)));
        Button btnQuiz = (Button) v.findViewById(R.id.btnGo);
        btnQuiz.setText(getResources().getString(R.string.intro_btn_yes));
        v.findViewById(R.id.text_intro_question).setVisibility(View.GONE);
        v.findViewById(R.id.text_intro_answer).setVisibility(View.GONE);
        v.findViewById(R.id.text_intro_result).setVisibility(View.GONE);
    }

    /**
     * Same answer panel as setScreenToHasAnswer but for when no questions remain: the question is
     * blanked and Done is the only button left.
     */
    private void setScreenToNoAnswer(View v) {
        v.findViewById(R.id.container_answer).setVisibility(View.VISIBLE);
        v.findViewById(R.id.container_no_answer).setVisibility(View.GONE);
        TextView txtQuestion = (TextView) v.findViewById(R.id.text_intro_question);
        txtQuestion.setText("");
        v.findViewById(R.id.btnGo).setVisibility(View.GONE);
        v.findViewById(R.id.btnDone).setVisibility(View.VISIBLE);
        v.findViewById(R.id.btnCancel).setVisibility(View.GONE);
        TextView txtResult = (TextView) v.findViewById(R.id.text_intro_result);
        if (!isCorrectAnswer) {
            txtResult.setText(getString(R.string.intro_incorrect));
            txtResult.setTextColor(Color.RED);
            v.findViewById(R.id.text_correct_answer).setVisibility(View.VISIBLE);
        }
        TextView txtAnswer = (TextView) v.findViewById(R.id.text_intro_answer);
        // Same null handling as in setScreenToHasAnswer, so a timed-out last question still shows
        // the timeout text.
        if (answerText == null) {
            TextView txtCorrectAnswer = (TextView) v.findViewById(R.id.text_correct_answer);
            txtCorrectAnswer.setText(getString(R.string.trivia_timeout_not_answered));
            txtResult.setVisibility(View.GONE);
            txtAnswer.setText(answerText);
        } else {
            txtAnswer.setText(answerText);
        }


    }

    /**
     * Example: not started gives the intro whatever remaining is; started with remaining 3 shows
     * the status formatted with 3, plus the answer panel if answered; remaining 0 or below shows
     * the done status, and then either the answer panel or Done alone.
     */
    private void triviaFlow(int remaining) {
        View v = view;
        loadingProgress.setVisibility(View.GONE);

        LinearLayout ll = (LinearLayout) v.findViewById(R.id.trivia_intro_layout);
        ll.setVisibility(View.VISIBLE);
        if (!LocalStorage.from(baseActivity.getBaseContext()).hasStartedTrivia()) {
            // intro to trivia show
            setScreenIntro(v);
        } else {
            // show your status and maybe a prompt to answer more questions
            TextView txtStatus = (TextView) v.findViewById(R.id.text_intro_status);
            // Only the started path centres the status text; the intro keeps the layout's gravity.
            txtStatus.setGravity(Gravity.CENTER_HORIZONTAL);

            if (remaining > 0){
                String text = getString(R.string.trivia_intro_status);
                // The status string must hold a format specifier that accepts an int, such as %d,
                // and the result is parsed as HTML.
                String formattedText = String.format(text, remaining);
                txtStatus.setText(Html.fromHtml(formattedText));
                if (isAnswered) {
                    // show the answer
                    setScreenToHasAnswer(v);
                }

            } else {
                String text = getString(R.string.intro_status_done);
                txtStatus.setText(Html.fromHtml(text));
                if (isAnswered) {
                    // show the answer
                    setScreenToNoAnswer(v);
                } else {
                    // SHOW DONE
                    v.findViewById(R.id.btnGo).setVisibility(View.GONE);
                    v.findViewById(R.id.btnDone).setVisibility(View.VISIBLE);
                    v.findViewById(R.id.btnCancel).setVisibility(View.GONE);
                    // INVISIBLE keeps the question's space in the layout, where GONE would
                    // collapse it.
                    v.findViewById(R.id.text_intro_question).setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
