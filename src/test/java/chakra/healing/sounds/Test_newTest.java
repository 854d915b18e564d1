/*
 * Robolectric tests that drive the launcher activity only through view ids and resources. Question
 * ids are chakra*1000+question*10 and answer ids are chakra*100+question*10+choice, which lets the
 * helpers reach every view by arithmetic. open starts the activity, answer clicks a fixed pattern
 * of choices, and clicking id 11 scores the answers. The tests then check the chart rows, colours,
 * toast, focus, rotation and links.
 */
package chakra.healing.sounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Test_newTest {

	/** Starts the manifest's launcher activity, as a person does. */
	@SuppressWarnings("unchecked")
	static ActivityController<Test_new> open() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("chakra.healing.sounds");
		// A manifest without a launcher activity gives a null intent, and this line then throws.
		Class<Test_new> screen = (Class<Test_new>) Class.forName(launch.getComponent().getClassName());
		// visible attaches the window, so views get a size and can take focus.
		return Robolectric.buildActivity(screen, launch).setup().visible();
	}

	/** Chakra i, question j gets answer j < i ? 2 : j == i ? 1 : 0, except the question skipped. */
	static void answer(Activity activity, int skippedId) {
		// For chakra 3 this clicks 312 and 322, then 331, then 340, 350 and 360. A skippedId of 0
		// matches no question, because question ids start at 1010.
		for (int i = 1; i <= 7; i++)
			for (int j = 1; j <= 6; j++)
				if (i * 1000 + j * 10 != skippedId)
					activity.findViewById(i * 100 + j * 10 + (j < i ? 2 : j == i ? 1 : 0)).performClick();
	}

	/** The chart row chakra_i_graph_bar. */
	static LinearLayout row(Activity activity, int i) {
		// Rows are numbered from 0, so row 0 belongs to chakra 1, whose question ids start at
		// 1010.
		return activity.findViewById(activity.getResources().getIdentifier("chakra_" + i + "_graph_bar", "id", "chakra.healing.sounds"));
	}

	/**
	 * Every question is answered before the score button is clicked.
	 */
	static Activity answeredAndScored() throws Exception {
		Activity activity = open().get();
		answer(activity, 0);
		activity.findViewById(11).performClick();
		return activity;
	}

	@Test
	public void opensWithAdBannerQuestionsAnswersAndResultsButton() throws Exception {
		Activity activity = open().get();
		assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
		LinearLayout questions = activity.findViewById(R.id.questions);
		// The 42 questions (7 × 6) alternate with their radio groups, so the groups sit at the odd
		// indices.
		assertEquals(84, questions.getChildCount());
		for (int q = 1; q < 84; q += 2)
			assertEquals(3, ((RadioGroup) questions.getChildAt(q)).getChildCount());
		// 7060 is chakra 7, question 6, which is index 5 of that chakra's array; 762 is choice 2
		// of the same question.
		assertEquals(activity.getResources().getStringArray(R.array.chakra7_questions)[5], text(activity, 7060));
		assertEquals(activity.getResources().getStringArray(R.array.answers)[2], text(activity, 762));
		assertEquals(activity.getString(R.string.get_test_results), text(activity, 11));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void resultsShowEachChakrasNamePercentageAndBarInItsColour() throws Exception {
		Activity activity = answeredAndScored();
		// Under the answer pattern, chakra 1 scores 1 out of a possible 12, which is 8%. Chakra 7
		// scores 2 × 6 = 12, which is 100%.
		int[] percentages = { 8, 25, 41, 58, 75, 91, 100 };
		String[] names = activity.getResources().getStringArray(R.array.chakra_names);
		for (int i = 0; i < 7; i++) {
			LinearLayout row = row(activity, i);
			assertEquals(2, row.getChildCount());
			String label = ((TextView) row.getChildAt(0)).getText().toString();
			assertTrue(label, label.startsWith(names[i]) && label.endsWith(" " + percentages[i] + "%"));
			ProgressBar bar = (ProgressBar) row.getChildAt(1);
			assertEquals(percentages[i], bar.getProgress());
			// The bar's progress drawable is a clip wrapping a shape, and the shape's paint colour
			// must match chakra_color_i.
			ShapeDrawable shape = (ShapeDrawable) ((ClipDrawable) bar.getProgressDrawable()).getDrawable();
			int colour = activity.getResources().getIdentifier("chakra_color_" + i, "string", "chakra.healing.sounds");
			assertEquals(Color.parseColor(activity.getString(colour)), shape.getPaint().getColor());
		}
		LinearLayout chart = activity.findViewById(R.id.chart);
		// The seven rows come before this note, which is the chart's last child.
		TextView note = (TextView) chart.getChildAt(chart.getChildCount() - 1);
		assertEquals(activity.getString(R.string.click_on_chart), note.getText().toString());
		assertFalse(activity.findViewById(11).isEnabled());
	}

	@Test
	public void missingAnswersShowMessageFocusFirstUnansweredAndDrawNothing() throws Exception {
		Activity activity = open().get();
		// Chakra 4, question 3 is never answered, and the group holding 620 (chakra 6, question 2)
		// is then cleared. Focus must go to the earlier of the two gaps.
		answer(activity, 4030);
		((RadioGroup) activity.findViewById(620).getParent()).clearCheck();
		activity.findViewById(11).performClick();
		assertEquals("Please, answer all questions!", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.findViewById(4030).isFocused());
		for (int i = 0; i < 7; i++)
			assertEquals(0, row(activity, i).getChildCount());
		assertTrue(activity.findViewById(11).isEnabled());
	}

	@Test
	public void rotationKeepsTheActivityAndShowsTheResultsOnce() throws Exception {
		ActivityController<Test_new> controller = open();
		Test_new activity = controller.get();
		answer(activity, 0);
		// No score click is made here; the configuration changes must themselves fill the chart.
		// After two changes the chart still holds one set of rows: seven rows and the note make 8
		// children.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		controller.configurationChange();
		// The instance stays the same, so the activity handles the change itself instead of being
		// recreated.
		assertSame(activity, controller.get());
		assertEquals(2, row(activity, 0).getChildCount());
		assertEquals(8, ((LinearLayout) activity.findViewById(R.id.chart)).getChildCount());
		assertFalse(activity.findViewById(11).isEnabled());
	}

	@Test
	public void tappingAChakraLabelOpensItsPageInABrowser() throws Exception {
		Activity activity = answeredAndScored();
		String[] links = activity.getResources().getStringArray(R.array.chakra_links);
		for (int i = 0; i < 7; i++) {
			TextView label = (TextView) row(activity, i).getChildAt(0);
			Spanned text = (Spanned) label.getText();
			// Clicking the label's first link starts a view intent, which Robolectric records for
			// getNextStartedActivity.
			text.getSpans(0, text.length(), URLSpan.class)[0].onClick(label);
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals("http://" + links[i], intent.getDataString());
		}
	}
}
