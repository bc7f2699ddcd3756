/*
 * Runs the plugin end to end through StandInServer against its split files: rewards.yml for the
 * shop, points.yml for balances, redeem.yml for codes, players.yml for last logins and config.yml
 * for the daily, kill and mining rewards. Each test seeds or edits files, feeds lines to run and
 * reads output and files back; a give command that ran shows up as a "gave NAME AMOUNT ITEM" line.
 */
package me.velrevio.RewardMe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class RewardMeIT {
	@Test
	public void enableCreatesTheFilesAndKeepsExistingOnes() throws Exception {
		StandInServer server = new StandInServer("enable");
		// A points file present before the first start must survive enabling untouched.
		Files.writeString(server.file("points.yml"), "Steve: 3\n");
		server.run("");
		assertEquals("TestReward:\n  Command: give %USER diamond 1\n  Price: 10\n  Description: 1 diamond\n", Files.readString(server.file("rewards.yml")));
		assertTrue(Files.readString(server.file("config.yml")).startsWith("DailyLogin:\n  Enabled: true\n"));
		assertTrue(Files.exists(server.file("players.yml")));
		assertEquals("Steve: 3\n", Files.readString(server.file("points.yml")));
	}

	@Test
	public void pointsShowsThePlayersBalance() throws Exception {
		StandInServer server = new StandInServer("points");
		Files.writeString(server.file("points.yml"), "Steve: 1\nAlex: 3\n");
		String output = server.run("join Steve\njoin Alex\nSteve /points\nAlex /points\npoints\n");
		assertTrue(output.contains("to Steve: [RewardMe] You have got 1 point\n"));
		assertTrue(output.contains("to Alex: [RewardMe] You have got 3 points\n"));
		assertTrue(output.contains("to CONSOLE: [RewardMe] Seems as the console doesn't have any points"));
	}

	@Test
	public void pointsGivesFromOperatorsPermissionHoldersAndTheConsole() throws Exception {
		StandInServer server = new StandInServer("give");
		// Steve is an operator, Bob holds the node and Carl holds neither; Alex is offline for the
		// first three gifts, which still count, so his balance becomes 5 + 2 + 3 + 1 = 11, and he
		// is told only of the last.
		String output = server.run("op Steve\nperm Bob RewardMe.givePoints\njoin Carl\nSteve /points Alex 5\nBob /points Alex 2\npoints Alex 3\nCarl /points Alex 1\njoin Alex\nSteve /points Alex 1\n");
		assertTrue(output.contains("to Steve: [RewardMe] 5 points given!"));
		assertTrue(output.contains("to CONSOLE: [RewardMe] 3 points given!"));
		assertTrue(output.contains("to Carl: [RewardMe] Insufficient permissions!"));
		assertTrue(output.contains("to Alex: [RewardMe] You received 1 points from Steve"));
		assertEquals("Alex: 11\n", Files.readString(server.file("points.yml")));

		// Bob's entry is not valid YAML, so the console gift to Alex must not rewrite the file.
		Files.writeString(server.file("points.yml"), "Alex: 11\nBob: [\n");
		server.run("points Alex 1\n");
		assertEquals("Alex: 11\nBob: [\n", Files.readString(server.file("points.yml")));
	}

	@Test
	public void rewardsListsEveryReward() throws Exception {
		StandInServer server = new StandInServer("rewards");
		// TestReward has no Command here; the listing needs only the price and description.
		Files.writeString(server.file("rewards.yml"), "Sword:\n  Command: give %USER sword\n  Price: 30\n  Description: a sword\nTestReward:\n  Price: 10\n  Description: 1 diamond\n");
		String output = server.run("join Steve\nSteve /rewards\n");
		assertTrue(output.contains("to Steve: [RewardMe] Type in /reward buy Sword to get a sword.\nto Steve: [RewardMe] Price: 30 points.\n"));
		assertTrue(output.contains("to Steve: [RewardMe] Type in /reward buy TestReward to get 1 diamond.\nto Steve: [RewardMe] Price: 10 points.\n"));
	}

	@Test
	public void rewardBuyRunsTheCommandAndTakesThePrice() throws Exception {
		StandInServer server = new StandInServer("reward");
		server.run("");
		Files.writeString(server.file("points.yml"), "Steve: 25\nAlex: 5\n");
		// Fly costs 1 but runs "fly %USER", which the server does not know, so buying it fails.
		Files.writeString(server.file("rewards.yml"), Files.readString(server.file("rewards.yml")) + "Fly:\n  Command: fly %USER\n  Price: 1\n");
		String output = server.run("join Steve\njoin Alex\nSteve /reward buy TestReward\nAlex /reward buy TestReward\nAlex /reward buy Nothing\nAlex /reward buy Fly\nAlex /reward\nrewardme\n");
		assertTrue(output.contains("gave Steve 1 diamond\nto Steve: [RewardMe] Reward TestReward given!"));
		assertTrue(output.contains("to Alex: [RewardMe] You don't have enough points!"));
		// One error answers the unknown reward Nothing; the failed fly command brings the server's
		// "Unknown command" and a second error.
		assertTrue(output.contains("to Alex: [RewardMe] An error occured!\nto CONSOLE: Unknown command\nto Alex: [RewardMe] An error occured!"));
		assertTrue(output.contains("to Alex: [RewardMe] Help\n"));
		assertTrue(output.contains("to CONSOLE: [RewardMe] /Points <user> <amount> to give <user> <amount> Points"));
		// Only Steve was charged, 25 - 10 = 15; Alex's failed attempts leave his 5.
		assertEquals("Steve: 15\nAlex: 5\n", Files.readString(server.file("points.yml")));
	}

	@Test
	public void redeemCodesRunOncePerPlayerUntilTheirLastDay() throws Exception {
		StandInServer server = new StandInServer("redeem");
		// Bob has RewardMe.redeem and Steve is an operator, so exactly two codes print, Gift then
		// Old; Old gets -1 days, so its last day is yesterday. Alex lacks the node and gets the
		// usage.
		String output = server.run("perm Bob RewardMe.redeem\nop Steve\njoin Alex\nBob /genred Gift 7\nSteve /generateredeem Old -1\nAlex /genred Mine 7\n");
		Matcher codes = Pattern.compile("Your redeemcode is (\\d+)").matcher(output);
		assertTrue(codes.find());
		String gift = codes.group(1);
		assertTrue(codes.find());
		String old = codes.group(1);
		assertFalse(codes.find());
		assertTrue(output.contains("to Alex: /genred <name> <days>"));
		assertTrue(Files.readString(server.file("redeem.yml")).contains("Gift:\n  Code: " + gift + "\n  Command: give %USER diamond 1\n"));

		// Alex redeems Gift once; Bob may still use it, as uses are marked per player; Old is past
		// its last day; 12 is no stored code and abc not even a number.
		output = server.run("join Alex\njoin Bob\nAlex /useredeem " + gift + "\nAlex /usered " + gift + "\nBob /usered " + gift + "\nAlex /usered " + old + "\nAlex /usered 12\nAlex /usered abc\n");
		assertTrue(output.contains("gave Alex 1 diamond"));
		assertTrue(output.contains("to Alex: [RewardMe] You already used that code!"));
		assertTrue(output.contains("gave Bob 1 diamond"));
		assertTrue(output.contains("to Alex: [RewardMe] Outdated code!"));
		assertTrue(output.contains("to Alex: [RewardMe] An error occured!\nto Alex: [RewardMe] Please contact an admin!\nto Alex: [RewardMe] An error occured!\n"));

		// The appended line makes redeem.yml unreadable, so generating a code must leave the file
		// byte for byte.
		String file = Files.readString(server.file("redeem.yml")) + "Bad: [\n";
		Files.writeString(server.file("redeem.yml"), file);
		server.run("op Steve\nSteve /genred New 3\n");
		assertEquals(file, Files.readString(server.file("redeem.yml")));
	}

	@Test
	public void dailyLoginRewardsTheFirstJoinOfEachDayFromTheFirstStart() throws Exception {
		StandInServer server = new StandInServer("daily");
		// Alex was last seen on this day of the month, in another month.
		Files.writeString(server.file("players.yml"), "Alex:\n  LastLogin: " + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "\n");
		// Steve's second join on the same day pays nothing, while Alex's stored bare day of the
		// month does not count as today.
		String output = server.run("join Steve\njoin Steve\njoin Alex\n");
		assertTrue(output.contains("gave Steve 10 log\nto Steve: [RewardMe] Have fun with your 10 log, Steve :D\n"));
		assertEquals(output.indexOf("gave Steve"), output.lastIndexOf("gave Steve"));
		assertTrue(output.contains("gave Alex 10 log"));
		// A later run on the same day still finds Steve's login and gives nothing.
		assertFalse(server.run("join Steve\n").contains("gave Steve"));
	}

	@Test
	public void killAndMiningRewardsRunOnlyWhenSwitchedOn() throws Exception {
		StandInServer server = new StandInServer("kill");
		// Kill rewards are keyed by entity type and mining rewards by block id; Pig and block 1
		// have no entry, so exactly two commands run.
		String config = "KillReward:\n  Enabled: true\n  Zombie: give %USER bone 2\nMining:\n  Enabled: true\nMiningReward:\n  56: give %USER diamond 3\n";
		Files.writeString(server.file("config.yml"), config);
		String output = server.run("join Steve\nkill Steve Zombie\nkill Steve Pig\nbreak Steve 56\nbreak Steve 1\n");
		assertTrue(output.contains("gave Steve 2 bone"));
		assertTrue(output.contains("gave Steve 3 diamond"));
		assertEquals(2, output.split("gave Steve").length - 1);

		// Replacing every "true" turns both Enabled switches off.
		Files.writeString(server.file("config.yml"), config.replace("true", "false"));
		output = server.run("join Steve\nkill Steve Zombie\nbreak Steve 56\n");
		assertFalse(output.contains("gave Steve"));
	}
}
