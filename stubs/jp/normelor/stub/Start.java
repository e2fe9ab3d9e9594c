/*
 * Runs the game on the phone stand-in (Phone): starts it, prints the first screen, then runs the
 * steps of the file named by -Dsteps (one a line), echoing each. stubs/start runs this class
 * through surefire; its name matches none of surefire's test patterns, so `mvn test` skips it.
 */
package jp.normelor.stub;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void play() throws Exception {
		Phone phone = Phone.start();
		try {
			System.out.print(phone.screen());
			String steps = System.getProperty("steps", "");
			if (!steps.isEmpty()) {
				for (String line : Files.readAllLines(Paths.get(steps))) {
					if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
					System.out.println("> " + line.trim());
					phone.step(line);
				}
			}
		} finally {
			phone.close();
		}
	}
}
