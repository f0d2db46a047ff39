// The launcher under Robolectric (mvn -B test -Pstart [-Dseed=FILE] [-Dsteps=FILE]): starts the app
// from StartActivity against the backend stand-in, then does the steps file's actions, printing each screen.
package launcher;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
// a phone's screen (360 x 800 dp), on which the whole drawer shows
@Config(application = LauncherApplication.class, qualifiers = "w360dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void run() throws Exception {
        System.out.println("backend stand-in at " + Host.backend().baseUrl());
        Host host = new Host();
        host.start("com.norladex.toBuyStore.activity.StartActivity");
        String steps = System.getProperty("steps");
        if (steps == null || steps.isEmpty()) return;
        for (String line : Files.readAllLines(Path.of(steps))) {
            if (line.isBlank() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            host.step(line);
        }
    }
}
