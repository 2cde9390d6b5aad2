/*
 * Holds the row shown when a RecyclerView list is empty, caching its text view so the adapter can
 * set the message without looking it up again.
 */
package ui.form;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlenia.yosoyubb.R;

public class EmptyViewHolder extends RecyclerView.ViewHolder {

    public final TextView emptyTextView;

    public EmptyViewHolder(View itemView) {
        super(itemView);

        this.emptyTextView = itemView.findViewById(R.id.tv_empty_text);
    }
}
