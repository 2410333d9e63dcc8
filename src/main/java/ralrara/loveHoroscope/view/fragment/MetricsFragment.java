/*
 * A support fragment that captures the host activity's display metrics when it is created and
 * returns them through getMetrics. It also has a public enabled flag that starts true.
 */
package ralrara.loveHoroscope.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;

@SuppressLint("Registered")
public class MetricsFragment extends Fragment {

    private DisplayMetrics metrics;
    public boolean enabled = true;

    public DisplayMetrics getMetrics() {
        return metrics;
    }

    /**
     * Fills metrics from the host activity's display. Until onCreate runs, getMetrics returns
     * null.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.metrics = new DisplayMetrics();
        // The fragment is attached to its activity before onCreate, so getActivity is not null
        // here.
        super.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }
}
