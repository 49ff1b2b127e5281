/*
 * Stand-in for Flutter's embedding and engine, which no registry here serves. It renders no
 * Flutter UI: it is a plain Activity that shows one text view where the Flutter UI would render.
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class FlutterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("Flutter UI (stand-in)");
        setContentView(view);
    }
}
