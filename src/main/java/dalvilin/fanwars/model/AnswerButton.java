/*
 * Builds a full-width trivia answer button that is labelled with its identifier and answer text,
 * and sends its clicks to the owning question fragment. It also keeps the answer UID, which can be
 * read back from the clicked button.
 */
package dalvilin.fanwars.model;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import dalvilin.fanwars.fragments.TriviaQuestionFragment;

public class AnswerButton extends Button {

    private String identifier;
    private String answer;
    private String answerUid;

    private int marginTop;
    private TriviaQuestionFragment fragment;

    /**
     * Every field is assigned before setParams runs, because setParams reads them to build the
     * margin and the label.
     */
    public AnswerButton(Context context, TriviaQuestionFragment fragment, int marginTop, String identifier, String answer, String answerUid) {
        super(context);
        this.fragment = fragment;
        this.marginTop = marginTop;
        this.answer = answer;
        this.identifier = identifier;
        this.answerUid = answerUid;
        setParams();
    }

    /**
     * The label is formatted once here: identifier "B" and answer "Red" give "B: Red". The later
     * setters change only what the getters return, not the text shown. The top margin and the 32
     * left padding are raw pixels.
     */
    private void setParams(){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, marginTop, 0, 0);
        setLayoutParams(params);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        setPadding(32,0,0,0);
        setText(String.format("%s: %s", identifier, answer));
        setOnClickListener(fragment);
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswerUid() {
        return answerUid;
    }

    public void setAnswerUid(String answerUid) {
        this.answerUid = answerUid;
    }
}
