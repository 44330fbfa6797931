/*
 * Builds one vertical week card for a stats screen: a title row, a 1dp divider, then three stacked
 * containers showing trivia, picks and their combined totals, each as "correct - incorrect" with a
 * signed difference below it. Nothing is drawn until setContent stores the four totals and runs
 * layoutPreSetting and then populateContent. The text size, margin and color setters only take
 * effect when called before setContent. The picks container carries an id that fillContainer
 * checks to give it tighter margins and a caption. Taps on it go to the registered
 * StatsPicksClickListener.
 */
package dalvilin.fanwars.model;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import dalvilin.fanwars.R;

public class WeekItemLayout extends LinearLayout {
	private Context context;
	private String weekTitle = "";
	private int weekID;
	/**
	 * Boxed totals supplied by setContent. All four must be non-null because they are unboxed for
	 * the sums, the text and the click callback.
	 */
	private Integer correctTrivia, correctPicks;
	private Integer incorrectTrivia, incorrectPicks;	
	
	/**
	 * These hold color resource ids, not color values; getColor resolves them when the views are
	 * built.
	 */
	private int defaultColor = R.color.dashboard_content, defaultTextColor = R.color.white;
	private int defaultDelimiterColor = R.color.user_board;
	private int defaultPositiveColor = R.color.green, defaultNegativeColor = R.color.red; 
	/**
	 * Margins are in pixels and apply to the title and to each container. The setter takes left,
	 * right, top, bottom, while LayoutParams.setMargins takes left, top, right, bottom, so the
	 * order is rearranged where they are applied.
	 */
	private int margin_left = 30, margin_right = 30, margin_top = 0, margin_bottom = 0;	
	private int defaultTextSize = 15;
	
	private StatsPicksClickListener listener;
	
	public WeekItemLayout (Context context) {
		super(context);
		this.context = context;
	}
	
	public WeekItemLayout (Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	/**
	 * Title and week id feed the title row and the click callback; the other constructors leave
	 * them as an empty title and 0.
	 */
	public WeekItemLayout (Context context, String title, int weekID) {
		super(context);
		this.context = context;
		this.weekTitle = title;
		this.weekID = weekID;
	}
	
	private void setLayoutParamsFitToScrollview() {
		setOrientation(LinearLayout.VERTICAL); // 1 for vertical layout, 0 for horizontal
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
		
		setLayoutParams(params);
	}
	
	/*
	 * Stores the totals and builds the layout content from them
	 */
	public void setContent(Integer correctTrivia, Integer incorrectTrivia, Integer correctPick, Integer incorrectPick) {
		this.correctTrivia = correctTrivia;
		this.correctPicks = correctPick;
		
		this.incorrectTrivia = incorrectTrivia;
		this.incorrectPicks = incorrectPick;
		
		layoutPreSetting();
		populateContent();
	}
	
	public void setDefaultTextColor(int color_id) {
		this.defaultTextColor = color_id;
	}
	
	public void setDefaultDelimiterColor(int color_id) {
		this.defaultDelimiterColor = color_id;
	}

	public void setMargins(int left, int right, int top, int bottom) {
		this.margin_left = left;
		this.margin_right = right;
		this.margin_top = top;
		this.margin_bottom = bottom;
	}
	
	public void setDefaultTextSize(int textSize) {
		this.defaultTextSize = textSize;
	}
	
	private void layoutPreSetting() {
		setLayoutParamsFitToScrollview();
		//Default background color for this layout
		defaultColor = context.getResources().getColor(defaultColor);
		setBackgroundColor(defaultColor);
	}
	
	private void populateContent() {
		TextView week_title = new TextView(context);
		// The title gets zero height and weight 1, and the three containers get weight 2 each. The
		// title therefore takes 1/7 of the height left after the divider, and each container takes
		// 2/7.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 0, 1.0f);
		params.setMargins(margin_left, margin_top, margin_right, margin_bottom);

		week_title.setTextSize(defaultTextSize);
		week_title.setTextColor(context.getResources().getColor(defaultTextColor));
		week_title.setText(weekTitle);
		week_title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		week_title.setLayoutParams(params);
		addView(week_title);
		
		View delimiter = new View(context);
		int width = ViewGroup.LayoutParams.FILL_PARENT;
		// Converts 1 dp to pixels, for example 2 px on a display with density 2.0.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
	    LinearLayout.LayoutParams delimiter_params = new LinearLayout.LayoutParams(width, height);
	    
	    delimiter.setBackgroundColor(context.getResources().getColor(defaultDelimiterColor));
	    delimiter.setLayoutParams(delimiter_params);
	    addView(delimiter);
		
		//Layout params for containers: width = MATCH_PARENT, height taken from weight
		params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0, 2.0f);
		params.setMargins(margin_left, margin_top, margin_right, margin_bottom);
		
		// The same params object is shared by all three containers, so they get equal weight and
		// identical margins.
		LinearLayout trivia_container = new LinearLayout(context);
		trivia_container.setLayoutParams(params);
		trivia_container.setOrientation(LinearLayout.VERTICAL);
		trivia_container.setGravity(Gravity.CENTER_VERTICAL);
		addView(trivia_container);

		LinearLayout pick_container = new LinearLayout(context);
		pick_container.setLayoutParams(params);
		pick_container.setOrientation(LinearLayout.VERTICAL);
		pick_container.setGravity(Gravity.CENTER_VERTICAL);
		// This id must be set before fillContainer runs, since fillContainer checks it to pick 2
		// px margins and to add the caption.
		pick_container.setId(R.id.stats_picks_container);
		
		pick_container.setBackgroundResource(R.drawable.list_selector);
		// The listener is read at tap time, so setListener may be called before or after
		// setContent. With no listener the tap does nothing. The Integer pick counts are unboxed
		// to int for the callback.
		pick_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStatsPicksClickListener(weekID, weekTitle, correctPicks, incorrectPicks);
                }
            }
        });
		
		addView(pick_container);

		LinearLayout total_container = new LinearLayout(context);
		total_container.setLayoutParams(params);
		total_container.setOrientation(LinearLayout.VERTICAL);
		total_container.setGravity(Gravity.CENTER_VERTICAL);
		addView(total_container);
		
		fillContainer(trivia_container, correctTrivia, incorrectTrivia);
		fillContainer(pick_container, correctPicks, incorrectPicks);
		
		// The combined row sums both sources, e.g. 4 correct trivia and 3 correct picks show 7 on
		// the left.
		fillContainer(total_container, correctTrivia + correctPicks, incorrectTrivia + incorrectPicks);
		// Every fillContainer call gives its difference view this same id, but the lookup is
		// scoped to total_container, so only the combined difference turns bold.
		TextView txtTotal = (TextView) total_container.findViewById(R.id.stats_total_total);
		txtTotal.setTypeface(txtTotal.getTypeface(), Typeface.BOLD);
	}
	
	/**
	 * Appends a "correct - incorrect" line and a signed difference to parent, plus a caption when
	 * parent is the picks container.
	 */
	private void fillContainer(LinearLayout parent, Integer correct, Integer incorrect) {
		TextView diff = new TextView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		if (parent.getId() == R.id.stats_picks_container) {
			params.setMargins(0,  2, 0, 2);
		}
		else {
			params.setMargins(0,  8, 0, 8);
		}

		diff.setGravity(Gravity.CENTER_HORIZONTAL);
		diff.setLayoutParams(params);
		String diff_str = Integer.toString(correct) + " - " + Integer.toString(incorrect);
		diff.setText(diff_str);
		diff.setTextColor(context.getResources().getColor(defaultTextColor));
		diff.setTextSize(defaultTextSize);
		parent.addView(diff);
		
		//fill total difference text into the parent container
		TextView total = new TextView(context);
		total.setId(R.id.stats_total_total);
		
		// For 7 correct and 3 incorrect, val is 4, shown as "+4" in the positive color. For 2 and
		// 5 it shows "-3" in the negative color, with Integer.toString supplying the minus sign.
		// Equal counts show "0" in the default text color.
		int val = correct - incorrect;
		String prefix = "";
		total.setTextColor(context.getResources().getColor(defaultTextColor));
		if (val > 0) {
			prefix = "+";
			total.setTextColor(context.getResources().getColor(defaultPositiveColor));
		}
		else if (val < 0) {
			total.setTextColor(context.getResources().getColor(defaultNegativeColor));
		}
		prefix += Integer.toString(val);
		
		// Reuses the margins chosen above for the difference line.
		total.setLayoutParams(params);
		total.setGravity(Gravity.CENTER_HORIZONTAL);
		total.setText(prefix);
		// setTextSize takes scaled pixels, so the difference is 2 sp larger than the other lines.
		total.setTextSize(defaultTextSize + 2);
		parent.addView(total);
		
		//fill view link only for picks container
		if (parent.getId() == R.id.stats_picks_container) {
			TextView viewLink = new TextView(context);
			viewLink.setTextColor(context.getResources().getColor(R.color.blue_light));
			viewLink.setText(context.getResources().getString(R.string.stats_picks_view_caption));
			viewLink.setGravity(Gravity.CENTER_HORIZONTAL);
			viewLink.setTextSize(defaultTextSize);
			viewLink.setId(R.id.stats_picks_view);
			parent.addView(viewLink);
		}
	}
	
	/**
	 * Receives the week id, title and pick counts when the picks container is tapped.
	 */
	public interface StatsPicksClickListener {
		public void onStatsPicksClickListener(int weekId, String weekTitle, int correctPicks, int incorrectPicks);
	}

	public void setListener(StatsPicksClickListener listener) {
		this.listener = listener;
	}
}
