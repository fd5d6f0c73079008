package scratch;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnvDebugScratchTest {
    @Test
    public void env() throws Exception {
        System.out.println("== ext " + Environment.getExternalStorageDirectory());
        System.out.println("== pub " + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES));
        System.out.println("== pub canon " + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getCanonicalPath());
    }
}
