/*
 * Base screen for picking one entry from a list. onCreate inflates the layout, finds the title,
 * description and list views, creates a MultipleChoiceView, and makes the cancel button finish.
 * onPostCreate then fills the title and description from overridable getters and attaches the
 * choice view to the list. Subclasses therefore add their sections in onCreate after calling
 * super.
 */
package com.sydato.android.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.ui.view.MultipleChoiceView;

public class MultipleChoiceActivity extends ObservableActivity {

    private TextView titleView;
    private TextView descriptionView;
    private ListView listView;
    private MultipleChoiceView multipleChoiceView;

    protected MultipleChoiceView getMultipleChoiceView() {
        return multipleChoiceView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_choice);

        titleView = (TextView) findViewById(R.id.title);
        descriptionView = (TextView) findViewById(R.id.description);
        listView = (ListView) findViewById(R.id.list);
        // Created in onCreate so subclasses can add sections from their own onCreate, before the
        // view is attached to the list in onPostCreate.
        multipleChoiceView = new MultipleChoiceView(this);

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The getters are read in onPostCreate, after the subclass onCreate has loaded the data
        // they return.
        String title = getDialogTitle();
        String description = getDialogDescription();

        setText(title, titleView);
        setText(description, descriptionView);

        multipleChoiceView.attach(listView);
    }

    protected String getDialogTitle() {
        return null;
    }

    protected String getDialogDescription() {
        return null;
    }

    private void setText(String text, TextView view) {
        // A null text hides its view. Both getters return null here, so both lines stay hidden
        // unless a subclass overrides them.
        if (text == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
        }
    }
}
