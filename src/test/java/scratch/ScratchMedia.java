package scratch;

import java.io.File;
import java.util.Arrays;

/** Scratch helper: real media files made with /usr/bin/ffmpeg. */
public class ScratchMedia {
    public static void ffmpeg(String... args) throws Exception {
        String[] cmd = new String[args.length + 4];
        cmd[0] = "/usr/bin/ffmpeg";
        cmd[1] = "-y";
        cmd[2] = "-loglevel";
        cmd[3] = "error";
        System.arraycopy(args, 0, cmd, 4, args.length);
        File log = File.createTempFile("ffmpeg", ".log");
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
        if (p.waitFor() != 0) {
            throw new RuntimeException(Arrays.toString(cmd) + ": " + new String(java.nio.file.Files.readAllBytes(log.toPath())));
        }
    }

    public static File jpeg(File folder, String name, String colour) throws Exception {
        folder.mkdirs();
        File f = new File(folder, name);
        ffmpeg("-f", "lavfi", "-i", "color=c=" + colour + ":s=64x48", "-frames:v", "1", f.getAbsolutePath());
        return f;
    }

    public static File mp4(File folder, String name, int seconds) throws Exception {
        folder.mkdirs();
        File f = new File(folder, name);
        ffmpeg("-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=64x48:rate=5", "-pix_fmt", "yuv420p", f.getAbsolutePath());
        return f;
    }
}
