package me.velrevio.RewardMe;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

/**
 * Runs this part's target/RewardMe.jar in the stand-in server (stubs/target/server.jar) as the
 * README's start command does, in a fresh server folder under target/, and gives back what it
 * printed.
 */
public class StandInServer {
	private final Path folder;

	public StandInServer(String name) throws IOException {
		folder = Path.of("target", name);
		if (Files.exists(folder)) {
			try (Stream<Path> paths = Files.walk(folder)) {
				paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
		Files.createDirectories(file(""));
	}

	/** A file of plugins/RewardMe/ in the server folder. */
	public Path file(String name) {
		return folder.resolve("plugins/RewardMe").resolve(name);
	}

	/** Starts the server, types the console lines, stops it and returns its output. */
	public String run(String lines, String... options) throws IOException, InterruptedException {
		List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-jar", Path.of("../stubs/target/server.jar").toAbsolutePath().toString()));
		command.addAll(List.of(options));
		command.add(Path.of("target/RewardMe.jar").toAbsolutePath().toString());
		Process process = new ProcessBuilder(command).directory(folder.toFile()).redirectErrorStream(true).start();
		try (OutputStream in = process.getOutputStream()) {
			in.write(lines.getBytes(StandardCharsets.UTF_8));
		}
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		process.waitFor();
		return output;
	}
}
