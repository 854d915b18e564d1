/*
 * Builds a questionnaire of seven groups of six questions, each with three radio answers, and
 * turns the answers into a bar chart with one bar per group. onCreate creates the views and gives
 * them ids that encode the group and question: i*1000+j*10 for question text and i*100+j*10+a for
 * answers. test_get_results finds the answers again through those same numbers, scores them,
 * converts the scores to percentages and adds labelled progress bars to fixed chart layouts. Once
 * a chart is drawn, the results button (id 11) is disabled, and onConfigurationChanged checks that
 * state.
 */
package chakra.healing.sounds;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.regex.Pattern;

public class Test_new extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		
		
		AdView mAdView = findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
		
		
		int i=1,j=1;

		LinearLayout linearLayout = findViewById(R.id.questions);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// This one params object is shared by every question view and by the results button, so
		// they all get the same margins.
		llp.setMargins(5, 40, 0, 0);

		for (i=1; i<=7; i++) { // chakras

			// Resolves the string arrays chakra1_questions through chakra7_questions by name; each
			// array must hold at least six entries, or index j-1 fails.
			int _id = getResources().getIdentifier("chakra"+i+"_questions","array","chakra.healing.sounds"); //Create questions

			for (j=1; j<=6; j++) { // questions
				TextView valueTV = new TextView(this);
				valueTV.setText(getResources().getStringArray(_id)[j-1]);
				// For example, group 3, question 2 gets id 3020; question ids start at 1010 and so
				// never overlap answer ids.
				valueTV.setId(i*1000 + j*10);
				valueTV.setLayoutParams(llp);
				valueTV.setTextAppearance(getBaseContext(), android.R.style.TextAppearance_Medium);
				linearLayout.addView(valueTV);

				//Create answers
				RadioGroup rg = new RadioGroup(this); //create the RadioGroup
				rg.setPadding(20, 0, 0, 0);
				rg.setOrientation(RadioGroup.HORIZONTAL);
				
				RadioButton[] rb = new RadioButton[3];
				for(int a=0; a<3; a++){
					rb[a]  = new RadioButton(this);
					rg.addView(rb[a]);
					rb[a].setText(getResources().getStringArray(R.array.answers)[a]);
					// For example, group 3, question 2, answer 1 gets id 321; answer ids run from
					// 110 to 762, so they stay below the question ids and above the button's 11.
					rb[a].setId(i*100 + j*10 +a);
				}
				linearLayout.addView(rg);
			}
		}

		//Create button to generate test results
		final Button btnTag = new Button(this);
		btnTag.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		btnTag.setText(R.string.get_test_results);
		// The fixed id 11 is how onConfigurationChanged and test_get_results find this button
		// again.
		btnTag.setId(11);
		btnTag.setGravity(Gravity.CENTER);
		btnTag.setLayoutParams(llp);
		btnTag.setTextColor(Color.parseColor("#000000"));
		btnTag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				test_get_results(findViewById(R.id.questions));
			}
		});
		((LinearLayout) findViewById(R.id.buttons)).addView(btnTag);
	}
	
	
	@Override
	public void onConfigurationChanged( Configuration newConfig ) 
	{
	    super.onConfigurationChanged( newConfig );
	    // The button is disabled only at the end of a complete test_get_results run, so a disabled
	    // button means results were already shown.
	    if (findViewById(11).isEnabled()) // a drawn chart outlasts rotation
	    	test_get_results(findViewById(R.id.questions));			//run to display the chart
	}
	
	
	
	public void test_get_results(View view){

		int[] chakras_sum = {0,0,0,0,0,0,0};
		int i, j, a;
		
		for (i=1; i<=7; i++) {	// chakras
			for (j=1; j<=6; j++) { // questions
				Boolean answered = false;
				for(a=0; a<3; a++){
					// Builds the same number used in onCreate and resolves it through
					// getIdentifier as an id resource name.
					int _id = getResources().getIdentifier(Integer.toString(i*100+j*10+a),"id","chakra.healing.sounds");
					RadioButton radioButton = findViewById(_id);
					if (radioButton.isChecked()) {
						// Answer index a scores (a+1)*10, so the three choices are worth 10, 20
						// and 30.
						chakras_sum[i-1] += (a+1)*10;
						answered = true;
					}
				}
				// Returns at the first unanswered question before anything is drawn, so the button
				// stays enabled and the user can try again.
				if (!answered) { //Check to see if there are any answers missing
					Toast.makeText(this, "Please, answer all questions!", Toast.LENGTH_SHORT).show();
					// make sure that empty question appears on the screen
					int question_id = getResources().getIdentifier(Integer.toString(i*1000+j*10),"id","chakra.healing.sounds");
					TextView question = findViewById(question_id);
					question.setFocusableInTouchMode(true);
					question.requestFocus();
					return;
				}
			}
		}		

		//convert each chakra sum (6 questions, 10..30 each, so 60..180) into a percentage.
		for (i=0; i<chakras_sum.length; i++){
			// Maps the range 60..180 onto 0..100 with integer division, which truncates; for
			// example, a sum of 130 gives (70*100)/120 = 58.
			chakras_sum[i] -= 60;
			chakras_sum[i] *= 100;
			chakras_sum[i] /=120;
		}
		
		// These seven containers from the layout receive one group's label and bar each, in order.
		int[] chart_bars = { R.id.chakra_0_graph_bar, R.id.chakra_1_graph_bar, R.id.chakra_2_graph_bar, R.id.chakra_3_graph_bar, R.id.chakra_4_graph_bar, R.id.chakra_5_graph_bar, R.id.chakra_6_graph_bar };
		LinearLayout.LayoutParams llp_bar = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		llp_bar.setMargins(0, 10, 10, 0);
		LinearLayout.LayoutParams llp_txt = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT); //used for chakra label layout
		llp_txt.setMargins(10, 10, 10, 0);
		
		for (i=0; i<=6; i++) { // chakras
			//create the label TextView and its value
			TextView valueTV = new TextView(this);
			valueTV.setTextAppearance(getBaseContext(), android.R.style.TextAppearance_Small);
			valueTV.setLayoutParams(llp_txt);

			//Create link to a web page about the chakra
			setAsLink(valueTV, getResources().getStringArray(R.array.chakra_links)[i], getResources().getStringArray(R.array.chakra_names)[i]);
			
			 // Pads smaller scores with spaces so the percentages line up: a score below 10 gets
			 // four extra spaces and one below 100 gets two.
			 if (chakras_sum[i] < 100)
				 valueTV.append( "  " );
			 if (chakras_sum[i] < 10)
				 valueTV.append( "  " );

			 valueTV.append(" " + chakras_sum[i] + "%" );														//append answer score
			((LinearLayout) findViewById(chart_bars[i])).addView(valueTV);				 
			 
			//Create and display progress bar for each Chakra
			ProgressBar progressBar = new ProgressBar(this,null,android.R.attr.progressBarStyleHorizontal);
			//set color of the chakra result (bar) to color of Chakra
			int _color = getResources().getIdentifier("chakra_color_"+i,"string","chakra.healing.sounds"); 	//Resource ID of String containing bar color in Hex
			// The chakra_color_i string must be a color that Color.parseColor accepts, such as a
			// hex value.
			String color = getResources().getString(_color);														//Read bar color
			

			ShapeDrawable pgDrawable = new ShapeDrawable(); 
	        pgDrawable.getPaint().setColor(Color.parseColor(color)); 

	        // The clip drawable shows only a left-aligned share of the colored shape, in
	        // proportion to the bar's progress level, which makes the bar look partly filled.
	        ClipDrawable progress = new ClipDrawable(pgDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL); 
	        progressBar.setProgressDrawable(progress);
	        
			
			progressBar.setMax(100);
			progressBar.setProgress(chakras_sum[i]);
			progressBar.setLayoutParams(llp_bar);
			((LinearLayout) findViewById(chart_bars[i])).addView(progressBar);

		}

		//Create an additional label for "Click on Table" note. 
		TextView valueTV = new TextView(this);
		valueTV.setText(getResources().getString(R.string.click_on_chart));
		valueTV.setTextAppearance(getBaseContext(), android.R.style.TextAppearance_Small);
		valueTV.setLayoutParams(llp_txt);
		valueTV.setTypeface(null, Typeface.BOLD);
		((LinearLayout) findViewById(R.id.chart)).addView(valueTV);
		
		final Button btnGetResults = findViewById(11);
		// Disabling the button stops a second click from adding another set of bars, and it is the
		// flag that onConfigurationChanged reads.
		btnGetResults.setEnabled(false);
		btnGetResults.setFocusableInTouchMode(true);
		btnGetResults.requestFocus();
	}
	
	
	private void setAsLink( TextView view, String url, String show)
	{
		view.setClickable(true);
		view.setMovementMethod(LinkMovementMethod.getInstance());
		Pattern pattern = Pattern.compile(url);
		Linkify.addLinks(view, pattern, "http://"); // add link to word
		// Replaces any earlier text with the anchor; the caller then appends the score after the
		// link text.
		view.setText(Html.fromHtml("<a href='http://" + url + "'>" + show	+ "</a> "));
	}
}
