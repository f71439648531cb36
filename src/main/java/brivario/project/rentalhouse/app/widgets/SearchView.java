/*
 * Wraps a single-line edit text so that callers hear each text change as a search.
 * addSearchListener attaches a watcher whose after-change hook passes the whole current text to
 * the listener.
 */
package brivario.project.rentalhouse.app.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** Search box: every change of its text is a search event. */
public class SearchView extends AppCompatEditText {

    public interface SearchListener {
        void onSearch(String text);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
    }

    public void et_requestFocus() {
        requestFocus();
    }

    /**
     * Each call adds another watcher, so two calls make both listeners hear every change.
     */
    public void addSearchListener(SearchListener listener) {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including setText from code, and passes the full text
                // rather than the changed range.
                listener.onSearch(s.toString());
            }
        });
    }
}
