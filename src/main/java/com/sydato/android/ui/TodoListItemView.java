package com.sydato.android.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.persistence.TodoItemWrapper;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.themeable.ChameleonGBRelativeLayout;
import com.sydato.android.ui.adapter.TodoAdapter;
import com.sydato.bindableadapter.ItemBinder;

public class TodoListItemView extends ChameleonGBRelativeLayout implements AppThemeThemeable, ItemBinder<TodoItemWrapper>
{
    private View disclousureArrow;
    private ImageView radioButton;
    private View radioButtonOverlay;

    private TodoItemWrapper currentItem = null;
    private TextView todoTitle;
    private TextView todoReference;

    private View divider;
    /**
     * Starts as the resource colour and is replaced by the theme colour when applyTheme runs.
     */
    private int rowIconSecondary;

    public TodoListItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        rowIconSecondary = ContextCompat.getColor(context, R.color.row_icon_secondary);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        disclousureArrow = findViewById(R.id.disclosureArrow);

        todoTitle = (TextView) findViewById(R.id.todoTitle);
        todoReference = (TextView) findViewById(R.id.todoReference);

        radioButton = (ImageView) findViewById(R.id.radioButton);
        radioButtonOverlay = findViewById(R.id.radioButtonOverlay);
        divider = findViewById(R.id.divider);

        // The filter takes whatever colour is stored at inflation time. A later applyTheme only
        // updates the field, not this filter.
        radioButton.setColorFilter(rowIconSecondary);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        super.applyTheme(theme);
        rowIconSecondary = theme.get(ThemeColor.ROW_ICON_SECONDARY);
    }

    @Override
    public void bindObject(TodoItemWrapper todoItem)
    {
        // Stored for setTaskClickListener, which reads the attachment URL from it. Calling that
        // method before any bind throws a NullPointerException.
        this.currentItem = todoItem;
        todoTitle.setText(todoItem.getTitle());
        setChecked(todoItem.isCompleted());

        // A non-empty attachment URL decides three things together: the arrow and reference text
        // are shown, and the whole row becomes clickable. GONE rather than INVISIBLE removes them
        // from layout so the title can use the space. Both branches set every property because
        // rows are recycled.
        boolean isAttachmentLinked = !TextUtils.isEmpty(todoItem.getAttachmentUrl());
        if (isAttachmentLinked) {
            disclousureArrow.setVisibility(VISIBLE);
            todoReference.setVisibility(VISIBLE);
            todoReference.setText(todoItem.getAttachmentName());
            setClickable(true);
        } else {
            disclousureArrow.setVisibility(GONE);
            todoReference.setVisibility(GONE);
            setClickable(false);
        }
    }

    public void setTaskClickListener(TodoAdapter.TaskClickListener taskClickListener)
    {
        // The radio overlay always gets the listener, so completion can be toggled on every row.
        // The row body only gets it when there is an attachment to open.
        radioButtonOverlay.setOnClickListener(taskClickListener);

        if (!TextUtils.isEmpty(currentItem.getAttachmentUrl())) {
            setOnClickListener(taskClickListener);
        }
    }

    public void setChecked(boolean checked)
    {
        if(checked) {
            radioButton.setImageResource(R.drawable.radio_input_checked);
        } else {
            radioButton.setImageResource(R.drawable.ic_row_checkbox_unchecked);
        }
    }

    /**
     * Hides the separator under the final row so the list does not end with a line.
     */
    public void setLastItem(boolean lastItem)
    {
        divider.setVisibility(lastItem?GONE:VISIBLE);
    }
}
