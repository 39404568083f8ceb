package unnamed;

import android.support.v7.app.AppCompatActivity;
import android.os.Bundle;

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the main layout after AppCompatActivity's onCreate has run.
        setContentView(R.layout.activity_main);

    }

}
