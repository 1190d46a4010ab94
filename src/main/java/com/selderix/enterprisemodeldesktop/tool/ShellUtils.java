/*
 * Runs a batch of commands by starting one su or sh process and writing each command as a line to
 * its standard input, followed by exit. It then waits for the exit code and wraps it in
 * CommandResult. Any exception is logged and leaves the code at -1, and a started process is
 * destroyed afterwards.
 */
package com.selderix.enterprisemodeldesktop.tool;

import java.io.DataOutputStream;
import java.util.List;

/**
 * 执行 shell 命令
 */
public class ShellUtils {

    public static class CommandResult {
        /**
         * 退出码，执行失败为 -1
         */
        public int result;

        public CommandResult(int result) {
            this.result = result;
        }
    }

    /**
     * 依次执行命令，root 为 true 时用 su，否则用 sh
     */
    public static CommandResult execCommand(List<String> commands, boolean root) {
        int result = -1;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(root ? "su" : "sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // getBytes encodes with the platform default charset.
                os.write(command.getBytes());
                os.writeBytes("\n");
            }
            // exit, together with closing stdin, ends the shell so that waitFor returns.
            os.writeBytes("exit\n");
            os.flush();
            os.close();
            // With no argument, exit returns the last command's status, so the result reflects the
            // final command and not earlier ones.
            result = process.waitFor();
        } catch (Exception e) {
            LogTool.error(e);
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return new CommandResult(result);
    }
}
