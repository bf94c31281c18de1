/*
 * Shows a new-version screen and, when its button is tapped, opens the address passed in the "URL"
 * extra with the system's view action, then closes itself.
 */
package us.garnevo.cubesolution;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class NewVersionActivity extends AppCompatActivity {
    String sURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_version);
        sURL = getIntent().getStringExtra("URL");
    }

    public void onClickGoToURL(View view) {
        // if no app can open the URL, startActivity throws
        Uri uri = Uri.parse(sURL);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
        // Finishing removes this screen, so backing out of the viewer does not return to it.
        finish();
    }
}
