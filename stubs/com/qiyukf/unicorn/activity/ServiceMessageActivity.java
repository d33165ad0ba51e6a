// Stand-in for NetEase QiYu's customer-service SDK, which no registry serves: the chat screen, showing
// the title and the source it was started with.
package com.qiyukf.unicorn.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

public class ServiceMessageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        ConsultSource source = (ConsultSource) getIntent().getSerializableExtra("source");
        setTitle(title);
        TextView text = new TextView(this);
        text.setText(title + "\n" + (source == null ? "" : source.title));
        setContentView(text);
        Unicorn.readAll();
    }
}
