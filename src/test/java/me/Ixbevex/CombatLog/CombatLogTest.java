/*
 * Checks the CombatLog plug-in by building the Bukkit server over a temporary plugins folder whose
 * config.yml sets CombatTime 2, the messages in and out, and spawn as a disabled command, then
 * comparing printed text. Player and console messages both go to System.out, which is redirected
 * into a buffer; play clears that buffer before each batch of console lines or events.
 */
package me.Ixbevex.CombatLog;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.entity.*;
import org.bukkit.event.entity.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

// Runs CombatLog in the stand-in server, with an edited config.yml
public class CombatLogTest {
	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Bukkit server;

	@Before
	public void start() throws Exception {
		System.setOut(new PrintStream(out));
		// Written before the server is built because the constructor enables the plug-in at once;
		// JavaPlugin copies the jar's config.yml only when none exists, so this file is kept.
		Files.writeString(plugins.newFolder("CombatLog").toPath().resolve("config.yml"), "CombatLog: {CombatTime: 2, CombatMessage: in,"
				+ " OutOfCombatMessage: out, DisabledCommands: [spawn], CombatBlockCommandMessage: '&cno'}");
		server = new Bukkit(plugins.getRoot());
	}
	@After
	public void stop(){
		server.stop();
	}
	// Returns what the console lines and events printed
	private String play(Object... steps){
		out.reset();
		for(Object step : steps){
			if(step instanceof String line)
				server.play(line);
			else
				server.getPluginManager().callEvent(step);
		}
		return out.toString();
	}

	@Test
	public void enableCopiesTheDefaultConfig() throws Exception {
		File folder = plugins.newFolder();
		server = new Bukkit(folder);
		assertTrue(out.toString().contains("CombatLog initializing!"));
		assertTrue(new File(folder, "CombatLog/config.yml").exists());
		assertEquals(10, Timer.combatTime);
	}
	/**
	 * CombatTime 2 with two 2-second waits spans 80 ticks without an out message for alice or bob,
	 * so the second hit restarted the count.
	 */
	@Test
	public void hitTagsBothPlayersOnce(){
		Player alice = server.player("alice");
		alice.flying = alice.allowFlight = true;
		assertEquals("[bob] in\n[alice] in\n", play("hit alice bob"));
		assertFalse(alice.flying || alice.allowFlight);
		// A new hit restarts the count; no damage tags nobody; a mob tags whom it hits
		assertEquals("[dave] in\n", play("wait 2", "hit alice bob", "wait 2", "hit carol eve 0",
				new EntityDamageByEntityEvent(java.util.UUID::randomUUID, server.player("dave"), 1)));
	}
	@Test
	public void bowTags(){
		assertEquals("[alice] in\n", play("shoot alice"));
	}
	@Test
	public void onlyFireTickTags(){
		// An ENTITY_ATTACK damage with no damager prints nothing; only the FIRE_TICK burn tags.
		assertEquals("[bob] in\n", play(new EntityDamageEvent(server.player("alice"), EntityDamageEvent.DamageCause.ENTITY_ATTACK, 1), "burn bob"));
	}
	@Test
	public void combatEndsAfterCombatTime(){
		assertEquals("[alice] in\n", play("shoot alice", "wait 2"));
		// The out message comes only in the third second, after CombatTime has passed.
		assertEquals("[alice] out\n", play("wait 1"));
	}
	@Test
	public void quitInCombatKills(){
		assertEquals("[alice] in\nalice died\n", play("shoot alice", "quit alice", "quit bob"));
	}
	@Test
	public void combatBlocksDisabledCommands(){
		// The server prints Unknown command. once a command gets past the plug-in, since spawn and
		// home are not in plugin.yml; /SPAWN now is still blocked despite its case and argument.
		String passed = " Unknown command.\n";
		// Operators, players out of combat and other commands pass
		assertEquals("[bob] in\n[alice] in\n[alice] \u00a7cno\n[bob]" + passed + "[carol]" + passed + "[alice]" + passed,
				play("hit alice bob", "op bob", "chat alice /SPAWN now", "chat bob /spawn", "chat carol /spawn", "chat alice /home"));
	}
	@Test
	public void freezeTogglesThePlayer(){
		String usage = "Not enough arguments!\n/freeze <player>\n";
		assertEquals(usage + usage + "Player is frozen!\nPlayer is unfrozen!\n",
				play("/freeze", "/freeze nobody", "move alice", "/freeze alice", "/freeze ALICE", "move alice"));
	}
	@Test
	public void frozenPlayerCanNotMoveHitOrRunCommands(){
		Player alice = server.player("alice");
		EntityDamageByEntityEvent hit = new EntityDamageByEntityEvent(alice, server.player("bob"), 1);
		String frozen = "[alice] \u00a7c\u00a7l(!) \u00a7cYou are frozen by a operator!\n";
		play("/freeze alice");
		assertEquals(frozen + frozen + frozen, play("move alice", hit, "chat alice /home"));
		assertTrue(hit.isCancelled());
		// The move added 1 to x, so 0 shows the plug-in put her back.
		assertEquals(0, alice.location.x(), 0);
	}
	@Test
	public void disableEndsAllCombat(){
		play("shoot alice");
		server.stop();
		assertTrue(Timer.combatters.isEmpty());
	}
}
