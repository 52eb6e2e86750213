/*
 * Keeps a seek bar's max and progress and attaches an outside change listener, detaching it while
 * the stored progress is set.
 */
package app.list.binding;

import android.view.View;
import android.widget.SeekBar;

import app.list.Binding;

public class SeekBarBinding extends Binding {

    private SeekBar.OnSeekBarChangeListener listener;
    private int progress;
    private int max = 100;

    @Override
    protected void bindView(View v) {
        SeekBar seekBar =(SeekBar)v;
        // Max is set before progress so progress is not clamped to the old max. With old max 100,
        // progress 150 and new max 200, the reverse order would leave 100.
        seekBar.setMax(max);
        seekBar.setOnSeekBarChangeListener(null);
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(listener);

    }

    public void setListener(SeekBar.OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        notifyChanged();
    }


    public void setMax(int max) {
        this.max=max;
    }
}
