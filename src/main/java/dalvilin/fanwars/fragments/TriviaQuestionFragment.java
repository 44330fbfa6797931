/*
 * Runs one timed trivia round. A question is fetched for the user and league, answer buttons
 * lettered from A plus a submit button are built, and a 15-second countdown starts. The tapped
 * answer is posted when submit is pressed or the countdown runs out. The server's reply, the UID
 * of the correct answer, decides whether a win or loss intro screen is shown. The timer, the
 * looping wheel animation and the submit path share the flags isStopped, isAnswerSent and
 * exitNeeded, so the countdown and the result screen stop each other only once.
 */
package dalvilin.fanwars.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

import de.passsy.holocircularprogressbar.HoloCircularProgressBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import dalvilin.fanwars.R;
import dalvilin.fanwars.api.request.CreateFwUserTriviaQuestionRequest;
import dalvilin.fanwars.api.request.PostFwUserQuestionAnswerRequest;
import dalvilin.fanwars.fragments.base.BaseFragment;
import dalvilin.fanwars.model.AnswerButton;
import dalvilin.fanwars.model.FwAnswer;
import dalvilin.fanwars.model.FwQuestion;
import dalvilin.fanwars.utils.RequestQueueHolder;

public class TriviaQuestionFragment extends BaseFragment implements View.OnClickListener {
	

	private static final String USER_ID = "USER_ID";
	private static final String LEAGUE_ID = "LEAGUE_ID";
	
	/**
	 * Length of the countdown; the timer tick count and the wheel fraction both divide by it.
	 */
	private static final int TOTAL_SECONDS = 15;
	protected static final long ONE_SECOND = 1000;
	
	protected static final int ANSWER_BUTTON_DEFAULT_MARGIN_TOP = 8;
	protected static final int ANSWER_BUTTON_FIRST_MARGIN_TOP = 24;
	
	protected static final int SUBMIT_BUTTON_MARGIN_TOP = 24;
	protected static final int SUBMIT_BUTTON_MARGIN_LEFT = 20;
	protected static final int SUBMIT_BUTTON_MARGIN_RIGHT = 20;
	protected static final int SUBMIT_BUTTON_MARGIN_BOTTOM = 0;
	
	protected static final char ANSWER_FIRST_LETTER = 'A';
	
	LinearLayout answersSubmitLayout;
	Button submitButton;
	
	private String userId;
	private int leagueId;
	
	private FwQuestion question;
	private FwAnswer answer;
	private String selectedAnswer;
	
    protected boolean mAnimationHasEnded = false;
    private ObjectAnimator mProgressBarAnimator;
    private Timer timer;
    private Handler timerHandler;
    private Date timerStarted;
    /**
     * Counts timer ticks from 1; it drives both the end of the countdown and the wheel progress.
     */
    private int currentSecond = 1;
    private HoloCircularProgressBar progressBar;
    private View view;
    private ProgressBar loadingProgress;
    /**
     * Set once the countdown is over, by expiry or by the answer reply; it stops the wheel loop
     * and keeps the timer from being cancelled twice.
     */
    private boolean isStopped;
    private boolean isAnswerSent;
    /**
     * Set when the result arrives while the fragment is not resumed, so the navigation is done in
     * onResume instead.
     */
    private boolean exitNeeded;
    private HashMap<String, String> answerList;
    
    private static final int PROGRESS_WHEEL_WIDTH = 3;
    
    /**
     * Answer buttons in answer order; index i holds letter 'A' + i, which refreshAnswer relies on.
     */
    ArrayList<AnswerButton> answerButtons = new ArrayList<AnswerButton>();
    
	/**
	 * Creates a new instance of {@link TriviaQuestionFragment}.
	 */
	public static TriviaQuestionFragment newInstance(String user, int league) {
		// The user and league go into the arguments bundle, so onViewCreated reads them from
		// there.
		final TriviaQuestionFragment f = new TriviaQuestionFragment();
		final Bundle args = new Bundle();
		args.putString(USER_ID, user);
		args.putInt(LEAGUE_ID, league);
		f.setArguments(args);
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_trivia_question, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		loadingProgress = (ProgressBar) view.findViewById(R.id.progress_circular);
		answersSubmitLayout = (LinearLayout) view.findViewById(R.id.answers_layout);
		
		// The answers area stays hidden behind the loading spinner until the question arrives.
		showProgress();
		
		userId = getArguments().getString(USER_ID);
		leagueId = getArguments().getInt(LEAGUE_ID);
		answer = new FwAnswer();
		
		progressBar = (HoloCircularProgressBar) view.findViewById(R.id.holoCircularProgressBar);
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setMarkerEnabled(false);
		progressBar.setThumbEnabled(false);
		progressBar.setWheelSize(PROGRESS_WHEEL_WIDTH);
        progressBar.setProgressColor(getResources().getColor(R.color.black_transparent));
        progressBar.setProgressBackgroundColor(getResources().getColor(R.color.green_lime));
        
        // The wheel loop starts before the question loads and is not stopped until isStopped is
        // set.
        startAnimation();
        
        // Kept for updateTimerText, which looks up the timer text on every tick.
        this.view = view;
        callGetQuestion();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onDestroyView() {
		// The countdown would otherwise go on ticking for a view that is gone, and then submit.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroyView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (exitNeeded) {
			// Pops the whole back stack, including this fragment, because the result screen could
			// not be shown while paused.
			getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}
	
	@Override
	public boolean backButtonPressed() {
		// Returns false only while a question is loaded and its countdown is still running.
		if (!isStopped && question != null) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		// Submit ends the countdown first, so the timer cannot post a second submission.
		if (v == submitButton) {
			timer.cancel();
			submitAnswer();
		} else if (!isAnswerSent) {
			// Once an answer is sent, taps on the answers change nothing until it fails.
			setSubmitButtonEnabled(true);
			for (AnswerButton btn : answerButtons) {
				setViewDrawable(btn, R.drawable.button_standard);
			}
			setViewDrawable(v, R.drawable.button_standard_blue);
			// The identifier is the button's letter, such as "B".
			selectedAnswer = ((AnswerButton) v).getIdentifier(); 
			refreshAnswer();
		}
	}
	
	/*
	 * UI METHODS
	 */
	private void refreshAnswer() {
		// The letter is turned into a list index: "C" - 'A' gives 2, the third answer. With no
		// selection the index stays -1 and answer is left unchanged.
		int index = -1; 
		if (selectedAnswer != null) {
			index = selectedAnswer.charAt(0) - ANSWER_FIRST_LETTER;
		}
		if (index >= 0) {
			answer = question.getAnswers().get(index);
		}
	}
	
	/**
	 * PROCESSING METHODS
	 */
	private void callGetQuestion() {
		CreateFwUserTriviaQuestionRequest.CreateFwUserTriviaQuestionBean bean = new CreateFwUserTriviaQuestionRequest.CreateFwUserTriviaQuestionBean();
		bean.setAuthUserUID(userId);
		bean.setLeagueID(leagueId);
		// Caching is turned off so each call asks the server for a new question.
		CreateFwUserTriviaQuestionRequest request = new CreateFwUserTriviaQuestionRequest(
				getUserTriviaQuestionSuccessListener, errorListener, bean);
		request.setShouldCache(false);
		RequestQueue queue = RequestQueueHolder.getRequestQueue();
		queue.add(request);
	}
	
	private void submitAnswer() {
		// Disable submitButton
		setSubmitButtonEnabled(false);
		isAnswerSent = true;
		PostFwUserQuestionAnswerRequest.PostFwUserQuestionAnswerBean bean = new PostFwUserQuestionAnswerRequest.PostFwUserQuestionAnswerBean();
		bean.setAnswerUID(answer.getAnswerUid());
		bean.setAuthUserUID(userId);
		bean.setQuestionUID(question.getQuestionUid());
		
		PostFwUserQuestionAnswerRequest request = new PostFwUserQuestionAnswerRequest(
				postUserQuestionAnswerSuccessListener, errorListener, bean);
		request.setShouldCache(false);
		RequestQueue queue = RequestQueueHolder.getRequestQueue();
		queue.add(request);
	}
	
	@Override
	protected void requestFailed() {
		// Clearing the flag lets the next answer tap re-enable submit.
		isAnswerSent = false;
	}
	
	/**
	 * UTILITY METHODS
	 */
	private void setSubmitButtonEnabled(boolean b) {
		submitButton.setEnabled(b);
	}
	
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void setViewDrawable(View v, int id) {
		Drawable d = getResources().getDrawable(id);
		// setBackground exists only from API 16 (Jelly Bean), so older devices use the deprecated
		// setter.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			v.setBackground(d);
		} else {
			v.setBackgroundDrawable(d);
		}
	}
	
	private void startTimer() {
		// The no-argument Handler binds to the calling thread's looper. TimerTask runs on a
		// background thread, so each tick is posted back here to touch views safely.
		timerHandler = new Handler();
		long t = new Date().getTime();
		// This holds the moment the countdown ends, now plus 15000 ms, not the start.
		timerStarted = new Date(t + TOTAL_SECONDS * ONE_SECOND);
		timer = new Timer();
		// The first tick fires at once and later ones fire every second.
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				timerHandler.post(updateTimerText);
			}
		}, 0, ONE_SECOND);
	}
	
	private Runnable updateTimerText = new Runnable() {
        public void run() {
            Date now = new Date();
            // Whole seconds left, truncated toward zero: 14999 ms left shows 14.
            long diff = (timerStarted.getTime() - now.getTime()) / 1000;
            TextView txtTimer = (TextView) view.findViewById(R.id.text_timer);
            txtTimer.setText(String.valueOf(diff));
            // The post-increment ends the countdown on the 15th tick, about 14 seconds after the
            // first. That tick stops the wheel and submits whatever answer is held.
            if (currentSecond++ >= TOTAL_SECONDS) {
            	timer.cancel();
            	isStopped = true;
            	startAnimation();
            	submitAnswer();
            }
        }
	};
	
	private void animate(final HoloCircularProgressBar progressBar, final Animator.AnimatorListener listener) {
        // Uses the one-second step, so the wheel moves toward the current tick's fraction over one
        // second.
        final float progress = getCurrentTimerProgress();
        int duration = 1000;
        animate(progressBar, listener, progress, duration);
    }
	
	private void animate(final HoloCircularProgressBar progressBar, final Animator.AnimatorListener listener,
            final float progress, final int duration) {

        // Animates the wheel's "progress" property toward the target fraction.
        mProgressBarAnimator = ObjectAnimator.ofFloat(progressBar, "progress", progress);
        mProgressBarAnimator.setDuration(duration);

        mProgressBarAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(final Animator animation) {
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                // Pins the wheel exactly on the target once the animation finishes.
                progressBar.setProgress(progress);
            }

            @Override
            public void onAnimationRepeat(final Animator animation) {
            }

            @Override
            public void onAnimationStart(final Animator animation) {
            }
        });
        if (listener != null) {
            mProgressBarAnimator.addListener(listener);
        }
        mProgressBarAnimator.reverse();
        mProgressBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                // Copies each frame's value onto the wheel.
                progressBar.setProgress((Float) animation.getAnimatedValue());
            }
        });
        progressBar.setProgress(progress);
        mProgressBarAnimator.start();
    }
	
	private void startAnimation() {
        if (!isStopped) {
            // Each finished step starts the next one with a fresh target from
            // getCurrentTimerProgress, so the wheel keeps following currentSecond.
            animate(progressBar, new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(final Animator animation) {
                    animation.end();
                }

                @Override
                public void onAnimationEnd(final Animator animation) {
                    // A stop request sets the flag first; this end then resets it and ends the
                    // loop instead of starting another step.
                    if (!mAnimationHasEnded) {
                        animate(progressBar, this);
                    } else {
                        mAnimationHasEnded = false;
                    }
                }

                @Override
                public void onAnimationRepeat(final Animator animation) {
                }

                @Override
                public void onAnimationStart(final Animator animation) {
                }
            });
        } else {
        	// The flag must be set before cancel so the end callback does not restart the loop.
        	mAnimationHasEnded = true;
            mProgressBarAnimator.cancel();
        }
    }
	
	private float getCurrentTimerProgress() {
		// For example, currentSecond 5 gives 5 / 15 = 0.333.
		return currentSecond / (float) TOTAL_SECONDS;
	}
	
	private void showProgress() {
		loadingProgress.setVisibility(View.VISIBLE);
		answersSubmitLayout.setVisibility(View.GONE);
	}
	
	private void hideProgress() {
		loadingProgress.setVisibility(View.GONE);
		answersSubmitLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * R E S P O N S E    L I S T E N E R S
	 */
	protected Response.Listener<FwQuestion> getUserTriviaQuestionSuccessListener = new Response.Listener<FwQuestion>() {

		@Override
		public void onResponse(FwQuestion response) {
			// A null reply, or a view already destroyed, leaves the screen unchanged.
			if (response == null || getView() == null) { return; }
			View v = getView();
			TextView txtQuestion = (TextView) v.findViewById(R.id.textQuestion);
			txtQuestion.setText(response.getQuestionText());
			question = response;
			
			// Screen density for converting dp margins to pixels
			float density = getActivity().getResources().getDisplayMetrics().density;
			
			// Create base set of answer buttons
			List<FwAnswer> answers = response.getAnswers();
			answerList = new HashMap<String, String>();
			// Buttons of a question that an earlier view showed are left out.
			answerButtons.clear();
			
			// Add first button separately
			char letter = ANSWER_FIRST_LETTER;
			// The first answer gets letter A and a larger top margin. At least one answer is
			// required, since index 0 is read directly.
			AnswerButton btnFirstAnswer = new AnswerButton(getActivity(), 
					TriviaQuestionFragment.this, Math.round(ANSWER_BUTTON_FIRST_MARGIN_TOP * density), 
					String.valueOf(letter), answers.get(0).getAnswerText(), answers.get(0).getAnswerUid());
			setViewDrawable(btnFirstAnswer, R.drawable.button_standard);
			answerButtons.add(btnFirstAnswer);
			answerList.put(btnFirstAnswer.getIdentifier(), btnFirstAnswer.getAnswerUid());
			
			for (int i=1; i<answers.size(); i++) {
				// Letters follow answer order: B, C and so on.
				letter++;
				AnswerButton btn = new AnswerButton(getActivity(), 
						TriviaQuestionFragment.this, Math.round(ANSWER_BUTTON_DEFAULT_MARGIN_TOP * density), 
						String.valueOf(letter), answers.get(i).getAnswerText(), answers.get(i).getAnswerUid());
				setViewDrawable(btn, R.drawable.button_standard);
				
				answerButtons.add(btn);
				answerList.put(btn.getIdentifier(), btn.getAnswerUid());
			}
			
			// Create submit button
			submitButton = new Button(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(Math.round(SUBMIT_BUTTON_MARGIN_LEFT * density), Math.round(SUBMIT_BUTTON_MARGIN_TOP * density), 
					Math.round(SUBMIT_BUTTON_MARGIN_RIGHT * density), Math.round(SUBMIT_BUTTON_MARGIN_BOTTOM * density));
			submitButton.setLayoutParams(lp);
			setViewDrawable(submitButton, R.drawable.button_standard);
			submitButton.setText(getString(R.string.question_submit));
			submitButton.setOnClickListener(TriviaQuestionFragment.this);
			// Submit starts disabled until an answer is tapped.
			setSubmitButtonEnabled(false);
			
			// Add all of the layouts
			for (AnswerButton btn : answerButtons) {
				answersSubmitLayout.addView(btn);
			}
			answersSubmitLayout.addView(submitButton);
			
			// startTimer
			hideProgress();
			// The countdown starts only once the buttons are on screen.
			startTimer();
		}
		
	};
	
	protected Response.Listener<String> postUserQuestionAnswerSuccessListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			// An answer sent by submit leaves the countdown running, so it is stopped here. After
			// expiry, isStopped is already set.
			if (!isStopped) {
				timer.cancel();
				isStopped = true;
				startAnimation();
			}
			String answerText = String.format("%s: %s", selectedAnswer, answer.getAnswerText());
			// The reply is the correct answer's UID, compared with the UID that was sent.
			if (response.equals(answer.getAnswerUid())) {
				if (isResumed()) {
					// The intro screen gets true and the chosen "letter: text" for a correct
					// answer.
					baseActivity.showFragment(R.id.container_fragment, 
							TriviaIntroFragment.newInstance(userId, leagueId, true, answerText), true);
				} else {
					exitNeeded = true;
				}
			} else {
				String correctAnswer = null;
				// Finds the button holding the correct UID to build its "letter: text". If no
				// button matches, correctAnswer stays null.
				for (AnswerButton btn : answerButtons) {
					if (btn.getAnswerUid().equals(response)) {
						correctAnswer = String.format("%s: %s", btn.getIdentifier(), btn.getAnswer());
					}
				}
				
				if (isResumed()) {
					baseActivity.showFragment(R.id.container_fragment, 
							TriviaIntroFragment.newInstance(userId, leagueId, false, correctAnswer), true);
				} else {
					exitNeeded = true;
				}
			}
		}
		
	};
	
	
}
