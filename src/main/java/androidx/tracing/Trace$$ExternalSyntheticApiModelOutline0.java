/*
 * Static helpers that each either build one Android platform or AndroidX object and return it, or
 * make one call or field write on an object passed in. No state is kept between calls, and the
 * overloads of m are told apart only by their parameter types.
 */
package androidx.tracing;

import android.app.job.JobInfo;
import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaCodec;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackStateEvent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import dalvik.system.DelegateLastClassLoader;

public final class Trace$$ExternalSyntheticApiModelOutline0 {
    public static JobInfo.TriggerContentUri m(Uri uri, int i) {
        // Builds a job's content-trigger from the URI and flags integer, both passed through
        // unchanged.
        return new JobInfo.TriggerContentUri(uri, i);
    }

    /**
     * Wraps the two ints into a codec encryption pattern, keeping their order.
     */
    public static MediaCodec.CryptoInfo.Pattern m(int i, int i2) {
        return new MediaCodec.CryptoInfo.Pattern(i, i2);
    }

    public static NetworkEvent.Builder m() {
        return new NetworkEvent.Builder();
    }

    public static void m_4() {
    }

    public static PlaybackStateEvent.Builder m_3() {
        return new PlaybackStateEvent.Builder();
    }

    public static DelegateLastClassLoader m(String str, ClassLoader classLoader) {
        // The new loader searches its own path before asking the given parent loader.
        return new DelegateLastClassLoader(str, classLoader);
    }

    public static void m(WindowManager.LayoutParams layoutParams, int i) {
        // Mutates the passed params in place; nothing is returned.
        layoutParams.layoutInDisplayCutoutMode = i;
    }

    public static void m$1() {
    }

    public static void m(RecyclerView recyclerView, Context context, int[] iArr, AttributeSet attributeSet, TypedArray typedArray, int i, int i2) {
        // Forwards the styleable attribute data to the view unchanged.
        recyclerView.saveAttributeDataForStyleable(context, iArr, attributeSet, typedArray, i, i2);
    }

    public static void m(ViewPager2 viewPager2, Context context, int[] iArr, AttributeSet attributeSet, TypedArray typedArray, int i, int i2) {
        // Same forwarding as the RecyclerView overload, for ViewPager2.
        viewPager2.saveAttributeDataForStyleable(context, iArr, attributeSet, typedArray, i, i2);
    }
}
