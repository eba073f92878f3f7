package ml.bluepcdev.koolmike9922;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class OpBotTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Server server;
    private Player steve;

    @Before
    public void startWithSteve() throws Exception
    {
        server = new Server(folder.getRoot());
        steve = server.login("Steve");
    }

    private File file(String name)
    {
        return new File(folder.getRoot(), "OpBot/" + name);
    }

    private boolean stored(boolean value) throws Exception
    {
        // A plain text search for the YAML entry (the UUID, a colon and the boolean), wherever the
        // plug-in nests it.
        return Files.readString(file("config.yml").toPath()).contains(steve.getUniqueId() + ": " + value);
    }

    private String run(CommandSender sender, String line)
    {
        server.dispatchCommand(sender, line);
        // The command must have sent this sender a message, or get(-1) throws.
        return sender.messages.get(sender.messages.size() - 1);
    }

    private String console(String line)
    {
        return run(server.console, line);
    }

    @Test
    public void enableWritesDefaultsAndKeepsAnEditedReadMe() throws Exception
    {
        // Each new Server re-runs onEnable on the same folder: first it must recreate both files,
        // then it must leave the edited ReadMe.txt alone.
        file("config.yml").delete();
        file("ReadMe.txt").delete();
        new Server(folder.getRoot());
        assertTrue(file("config.yml").exists() && file("ReadMe.txt").exists());
        Files.writeString(file("ReadMe.txt").toPath(), "edited");
        new Server(folder.getRoot());
        assertEquals("edited", Files.readString(file("ReadMe.txt").toPath()));
    }

    @Test
    public void disableSavesTheSettings() throws Exception
    {
        file("config.yml").delete();
        // With config.yml deleted after login, only onDisable can write Steve's entry back.
        server.stop();
        assertTrue(stored(false));
    }

    @Test
    public void quitSavesTheSettings() throws Exception
    {
        file("config.yml").delete();
        server.quit("Steve");
        assertTrue(stored(false) && steve.attachments.isEmpty());
    }

    @Test
    public void loginRecordsANewPlayerAndReappliesAStoredGrant() throws Exception
    {
        assertTrue(stored(false));
        console("grantopme Steve");
        server.stop();
        // A new server and a new Steve on the same folder; his name-derived UUID is unchanged, so
        // login must reapply the grant.
        startWithSteve();
        run(steve, "opme");
        assertTrue(steve.isOp());
    }

    @Test
    public void opmeNeedsAGrantAndOpsOnce() throws Exception
    {
        assertEquals("\u00A7cYou don't have permission to Op/Deop yourself!", run(steve, "opme"));
        console("grantopme Steve");
        run(steve, "opme");
        assertTrue(steve.isOp());
        assertEquals("\u00A7cYou are already an Op!", run(steve, "opme"));
    }

    @Test
    public void deopmeTakesOpAway() throws Exception
    {
        console("grantopme Steve");
        run(steve, "opme");
        assertEquals("\u00A7aYou are no longer an Op!", run(steve, "deopme"));
        assertFalse(steve.isOp());
        assertEquals("\u00A7cYou aren't an Op!", run(steve, "deopme"));
    }

    @Test
    public void grantopmeFromTheConsoleOrAnOp() throws Exception
    {
        assertEquals("Opme permission granted to Steve", console("grantopme Steve"));
        assertEquals("You may now op/deop yourself.", steve.messages.get(0));
        assertTrue(stored(true));
        run(steve, "opme");
        // Alex must be online, and Steve, now an op, is allowed to grant.
        server.login("Alex");
        assertEquals("Opme permission granted to Alex", run(steve, "grantopme Alex"));
    }

    @Test
    public void revokeopmeTakesTheGrantAway() throws Exception
    {
        console("grantopme Steve");
        assertEquals("Opme permission revoked from Steve", console("revokeopme Steve"));
        // Index 1, because index 0 is the earlier grant notice.
        assertEquals("You may no longer op/deop yourself.", steve.messages.get(1));
        assertTrue(stored(false) && steve.attachments.size() == 1);
        assertFalse(run(steve, "opme").contains("now an Op"));
    }

    @Test
    public void opbotShowsTheHelp() throws Exception
    {
        assertEquals("/opbot: Shows this help.", run(steve, "opbot"));
        assertEquals(5, steve.messages.size());
    }

    @Test
    public void commandsRefuseTheWrongSenderOrArguments() throws Exception
    {
        // Console replies use OpBot's ANSI codes, while player replies use the section-sign colour
        // codes.
        String notPlayer = OpBot.ANSI_RED + "You must be a player to op/deop yourself!" + OpBot.ANSI_WHITE;
        assertEquals(notPlayer, console("opme"));
        assertEquals(notPlayer, console("deopme"));
        assertEquals("/grantopme <player>", console("grantopme"));
        assertEquals("/revokeopme <player>", console("revokeopme Steve Alex"));
        assertEquals("Player is not online!", console("grantopme Alex"));
        assertEquals("Player is not online!", console("revokeopme Alex"));
        String adminOnly = "This is a console/admin command only.";
        assertEquals(adminOnly, run(steve, "grantopme Steve"));
        assertEquals(adminOnly, run(steve, "revokeopme Steve"));
    }
}
