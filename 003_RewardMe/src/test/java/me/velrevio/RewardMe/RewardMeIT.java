/*
 * Runs the plugin end to end through StandInServer, covering the default config with named reward
 * states, the rewards list, buying by number and crediting points, and checks the printed messages
 * and the YAML files after each run.
 */
package me.velrevio.RewardMe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.Test;

public class RewardMeIT {
	@Test
	public void enableWritesDefaultConfigWhenItIsAbsentWithOrWithoutPermissions() throws Exception {
		StandInServer server = new StandInServer("enable");
		assertTrue(server.run("").contains("[RewardMe] Permission system not detected, defaulting to OP"));
		String config = Files.readString(server.file("config.yml"));
		// Active rewards carry State: Active rather than a number.
		assertTrue(config.contains("Reward 1:\n  commandPrefix: give\n  commandSuffix: diamond 1\n  prize: 10\n  description: 1 diamond\n  State: Active\n"));
		assertTrue(config.contains("Reward 10:\n  commandPrefix: Command infront of the username\n"));
		assertFalse(config.contains("State: 0"));

		// With the config deleted and a points file present, a run with the permissions plug-in
		// must write the same default config again.
		Files.delete(server.file("config.yml"));
		Files.writeString(server.file("points.yml"), "Steve: 5\n");
		assertTrue(server.run("", "--permissions").contains("Found and will use plugin Permissions vstand-in"));
		assertEquals(config, Files.readString(server.file("config.yml")));
	}

	@Test
	public void rewardsShowsTheFirstActiveRewardToPlayersOnly() throws Exception {
		StandInServer server = new StandInServer("rewards");
		// With the default config Steve is shown Reward 1, and the console gets a refusal instead
		// of a list.
		String output = server.run("join Steve\nSteve /rewards\nrewards\n");
		assertTrue(output.contains("to Steve: [RewardMe] Type in /reward 1 to get 1 diamond.\nto Steve: [RewardMe] Prize: 10 points.\n"));
		assertTrue(output.contains("to CONSOLE: Y U NO PLAYER??!111"));

		// An empty State leaves no active reward, so only the no-reward message appears.
		Files.writeString(server.file("config.yml"), Files.readString(server.file("config.yml")).replace("State: Active", "State: ''"));
		output = server.run("join Steve\nSteve /rewards\n");
		assertTrue(output.contains("to Steve: [RewardMe] There is no available reward :("));
		assertFalse(output.contains("Type in"));
	}

	@Test
	public void rewardRunsItsCommandAndTakesThePrize() throws Exception {
		StandInServer server = new StandInServer("reward");
		Files.writeString(server.file("points.yml"), "Steve: 25\nAlex: 5\n");
		// Steve pays 10 of his 25, Alex's 5 is too little, 2 and 11 give "Wrong input!" and Alex's
		// bare /reward gives the usage.
		String output = server.run("join Steve\njoin Alex\nSteve /reward 1\nAlex /reward 1\nSteve /reward 2\nSteve /reward 11\nAlex /reward\n");
		assertTrue(output.contains("gave Steve 1 diamond"));
		assertTrue(output.contains("to Alex: [RewardMe] You don't have enough points!"));
		assertFalse(output.contains("gave Alex"));
		assertTrue(output.contains("to Steve: [RewardMe] Wrong input!\nto Steve: [RewardMe] Wrong input!\n"));
		assertTrue(output.contains("to Alex: /reward <number>"));
		assertEquals("Steve: 15\nAlex: 5\n", Files.readString(server.file("points.yml")));

		// At a prize of 0 and with Alex's entry not valid YAML, Steve's purchase must leave the
		// points file exactly as written.
		Files.writeString(server.file("config.yml"), Files.readString(server.file("config.yml")).replace("prize: 10", "prize: 0"));
		Files.writeString(server.file("points.yml"), "Steve: 15\nAlex: [\n");
		server.run("join Steve\nSteve /reward 1\n");
		assertEquals("Steve: 15\nAlex: [\n", Files.readString(server.file("points.yml")));
	}

	@Test
	public void pointsRunThroughTheExecutorOf001() throws Exception {
		StandInServer server = new StandInServer("points");
		// Steve, an operator, credits Alex 5 with no points file yet, and Alex then reads that
		// balance back.
		String output = server.run("op Steve\njoin Steve\njoin Alex\nSteve /points Alex 5\nAlex /points\n");
		assertTrue(output.contains("to Steve: [RewardMe] Alex got 5 points credited."));
		assertTrue(output.contains("to Alex: [RewardMe] You have got 5 points."));
	}
}
