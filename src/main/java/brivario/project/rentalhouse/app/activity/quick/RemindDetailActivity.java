/*
 * Shows a reminder note by putting the intent's title and, when present, its content into one text
 * view, separated by a blank line.
 */
package brivario.project.rentalhouse.app.activity.quick;

import android.os.Bundle;
import android.widget.TextView;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseFragmentActivity;
import brivario.project.rentalhouse.app.utils.StringUtils;

public class RemindDetailActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_target);
        initHead();
        tv_head_middle.setText("备忘提醒");
        // An empty or missing content leaves the title followed by only the two line breaks.
        String content = getIntent().getStringExtra("content");
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("title")
                + "\n\n" + (StringUtils.isEmpty(content) ? "" : content));
    }
}
