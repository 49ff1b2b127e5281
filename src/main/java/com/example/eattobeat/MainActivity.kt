/*
 * Android entry activity; FlutterActivity supplies all behavior, with nothing overridden here.
 */
package com.example.eattobeat

import io.flutter.embedding.android.FlutterActivity

class MainActivity: FlutterActivity() {
}
