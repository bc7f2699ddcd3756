/*
 * Runs the plugin end to end through StandInServer: each test names its own server folder, feeds
 * console lines to run and checks the printed messages and the YAML files that file() returns.
 * Files written between runs carry state from one run to the next, so their order within a test
 * matters.
 */
package me.velrevio.RewardMe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.Test;

public class RewardMeIT {
	@Test
	public void enableWritesDefaultConfigOnceWithOrWithoutPermissions() throws Exception {
		StandInServer server = new StandInServer("enable");
		assertTrue(server.run("").contains("Permission system not detected, defaulting to OP"));
		String config = Files.readString(server.file("config.yml"));
		// Each default reward holds a command split into prefix and suffix, a prize in points and
		// State 1 for an active reward.
		assertTrue(config.contains("Reward 1:\n  commandPrefix: give\n  commandSuffix: diamond 1\n  prize: 10\n  description: 1 diamond\n  State: 1\n"));
		assertTrue(config.contains("Reward 10:\n"));
		// A one-entry config lets the second run show that an existing config is kept as written,
		// not refilled with defaults.
		Files.writeString(server.file("config.yml"), "Reward 1:\n  State: 0\n");
		assertTrue(server.run("", "--permissions").contains("[RewardMe] Found and will use plugin Permissions vstand-in"));
		assertEquals("Reward 1:\n  State: 0\n", Files.readString(server.file("config.yml")));
	}

	@Test
	public void rewardsListsActiveRewardsToPlayersOnly() throws Exception {
		StandInServer server = new StandInServer("rewards");
		server.run("");
		String config = Files.readString(server.file("config.yml"));
		// Cuts the text at the last "State: 0", which is Reward 10's, and ends it with "State: 1",
		// so Reward 10 turns active while Reward 2 stays off.
		Files.writeString(server.file("config.yml"), config.substring(0, config.lastIndexOf("State: 0")) + "State: 1\n");
		String output = server.run("join Steve\nSteve /rewards\nrewards\n");
		assertTrue(output.contains("to Steve: [RewardMe] Type in /reward 1 to get 1 diamond.\nto Steve: [RewardMe] Prize: 10 points.\n"));
		assertTrue(output.contains("Type in /reward 10 to get The discription shown to the users."));
		assertFalse(output.contains("/reward 2 "));
		assertTrue(output.contains("to CONSOLE: Y U NO PLAYER??!111"));
	}

	@Test
	public void rewardRunsItsCommandAndTakesThePrize() throws Exception {
		StandInServer server = new StandInServer("reward");
		Files.writeString(server.file("points.yml"), "Steve: 25\nAlex: 5\n");
		// After Steve's purchase, 2 is inactive, 11 lies past the ten rewards and the bare /reward
		// has no number: two "Wrong input!" lines, then the usage.
		String output = server.run("join Steve\njoin Alex\nSteve /reward 1\nAlex /reward 1\nSteve /reward 2\nSteve /reward 11\nSteve /reward\n");
		assertTrue(output.contains("gave Steve 1 diamond"));
		assertTrue(output.contains("to Alex: [RewardMe] You don't have enough points!"));
		assertFalse(output.contains("gave Alex"));
		assertTrue(output.contains("to Steve: [RewardMe] Wrong input!\nto Steve: [RewardMe] Wrong input!\nto Steve: /reward <number>\n"));
		// Steve paid once, 25 - 10 = 15; Alex, with 5 below the prize of 10, keeps everything.
		assertEquals("Steve: 15\nAlex: 5\n", Files.readString(server.file("points.yml")));
	}

	@Test
	public void pointsShowsTheBalance() throws Exception {
		StandInServer server = new StandInServer("points");
		Files.writeString(server.file("points.yml"), "Steve: 1\nAlex: 7\n");
		String output = server.run("join Steve\njoin Alex\nSteve /points\nAlex /points\n");
		assertTrue(output.contains("to Steve: [RewardMe] You have got 1 point."));
		assertTrue(output.contains("to Alex: [RewardMe] You have got 7 points."));
	}

	@Test
	public void pointsCreditsOnlyForOperatorsOrPermissionHolders() throws Exception {
		StandInServer server = new StandInServer("give");
		Files.writeString(server.file("points.yml"), "Alex: 2\n");
		String output = server.run("op Steve\njoin Steve\njoin Alex\nSteve /points Alex 5\nAlex /points Steve 5\nSteve /points Alex\nSteve /points Bob 5\n");
		assertTrue(output.contains("to Steve: [RewardMe] Alex got 5 points credited."));
		assertTrue(output.contains("to Alex: [RewardMe] Steve gave you 5 points!"));
		assertTrue(output.contains("to Alex: /points [player amount]"));
		assertTrue(output.contains("to Steve: [RewardMe] Wrong input!"));
		assertTrue(output.contains("to Steve: [RewardMe] Bob isn't online!"));
		// Steve is an operator and Alex is not, so only Steve's credit counts, 2 + 5 = 7; offline
		// Bob and the missing amount change nothing.
		assertEquals("Alex: 7\n", Files.readString(server.file("points.yml")));

		// In this new run Steve is no longer an operator, and Alex holds RewardMe.givePoints
		// through the permissions plug-in, so only Alex's credit to Steve goes through.
		output = server.run("perm Alex RewardMe.givePoints\njoin Steve\njoin Alex\nAlex /points Steve 4\nSteve /points Alex 1\n", "--permissions");
		assertTrue(output.contains("to Alex: [RewardMe] Steve got 4 points credited."));
		assertTrue(output.contains("to Steve: /points [player amount]"));
		assertEquals("Alex: 7\nSteve: 4\n", Files.readString(server.file("points.yml")));

		// With a points file that is not valid YAML, a credit must leave the file exactly as
		// written rather than overwrite it.
		Files.writeString(server.file("points.yml"), "Alex: 7\nSteve: [\n");
		server.run("op Steve\njoin Steve\njoin Alex\nSteve /points Alex 5\n");
		assertEquals("Alex: 7\nSteve: [\n", Files.readString(server.file("points.yml")));
	}
}
