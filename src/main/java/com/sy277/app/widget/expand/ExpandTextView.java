/*
 * A vertical layout of title, content and toggle TextViews. One shared click listener flips the
 * expanded flag, and setExpanded applies it as the content's line limit and the toggle's label.
 * setContent always folds the text again and decides, after layout, whether the toggle is needed.
 */
package com.sy277.app.widget.expand;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title and a text shown folded to a few lines; a tap on the text or on the toggle unfolds or
 * folds it. The toggle shows only when the text is longer than the folded lines.
 */
public class ExpandTextView extends LinearLayout {
    /**
     * The line limit while folded, and also the threshold for showing the toggle.
     */
    private static final int FOLDED_LINES = 3;

    private final TextView title;
    private final TextView content;
    private final TextView toggle;
    private boolean expanded;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        title = new TextView(context);
        // Size in sp, the unit used by the single-argument setTextSize.
        title.setTextSize(15);
        content = new TextView(context);
        content.setMaxLines(FOLDED_LINES);
        toggle = new TextView(context);
        toggle.setGravity(Gravity.END);
        toggle.setText("展开");
        toggle.setVisibility(GONE);
        addView(title);
        addView(content);
        addView(toggle);
        // The same listener is set on content and toggle, so either one flips the state.
        OnClickListener flip = v -> setExpanded(!expanded);
        content.setOnClickListener(flip);
        toggle.setOnClickListener(flip);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setTitleVisibility(int visibility) {
        title.setVisibility(visibility);
    }

    /** A String is the server's HTML (a game's description), shown as text; styled text is shown as it is. */
    public void setContent(CharSequence text) {
        // Only a plain String goes through Html.fromHtml; a Spanned or other CharSequence is set
        // as it is.
        content.setText(text instanceof String ? Html.fromHtml((String) text) : text);
        // New content always starts folded.
        setExpanded(false);
        // Posted so the line count is read after the new text has been laid out; before layout the
        // count may be 0.
        content.post(() -> toggle.setVisibility(content.getLineCount() > FOLDED_LINES ? VISIBLE : GONE));
    }

    private void setExpanded(boolean expand) {
        expanded = expand;
        // Integer.MAX_VALUE lifts the line limit when expanded.
        content.setMaxLines(expand ? Integer.MAX_VALUE : FOLDED_LINES);
        toggle.setText(expand ? "收起" : "展开");
    }
}
