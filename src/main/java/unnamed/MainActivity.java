package unnamed;

import android.os.Bundle;

public class MainActivity extends BaseActivity2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the main layout after BaseActivity2's onCreate has run.
        setContentView(R.layout.activity_main);

    }

}
