/*
 * Runs one command line through the system shell and returns everything it printed, waiting until
 * it ends or has run for 100 seconds. cmd /C is used on Windows and /bin/sh -c on any other
 * system. A single polling loop drains stderr and then stdout into one buffer every 50 ms and
 * checks whether the process has exited. main runs a sample sar command and prints the result.
 */
package com.solvovel.kpi.container;

import java.io.BufferedInputStream;
import java.io.IOException;

/**
 * 执行本地命令，程序会等待命令执行完成返回
 * 
 * 其也实现了执行超过最大限定时间后将强制结束此进程的功能.
 * 
 */
public class ExecCmdAix {
	// 最大运行时间
	private static final long MAX_PROCESS_RUNNING_TIME = 1000L * 100;

	public static String startProcess(String command) throws IOException {

		StringBuffer result = new StringBuffer();
		// The interpreter, its flag and the whole command go in as three elements, so the shell
		// parses pipes and redirects in the command.
		String[] comm = new String[3];

		if (getOsName().indexOf("Windows") > -1) {

			comm[0] = "cmd";
			comm[1] = "/C";

		} else {

			comm[0] = "/bin/sh";
			comm[1] = "-c";

		}

		comm[2] = command;

		// Start of the timeout window: MAX_PROCESS_RUNNING_TIME is 1000 * 100 = 100000 ms, so a
		// command still running after 100 s is destroyed.
		long start = System.currentTimeMillis();

		try {
			Process ls_proc = Runtime.getRuntime().exec(comm, null);

			byte[] buf = new byte[512];
			int length = 0;
			BufferedInputStream ls_in = new BufferedInputStream(ls_proc.getInputStream());
			BufferedInputStream ls_err = new BufferedInputStream(ls_proc.getErrorStream());

			boolean end = false;

			while (!end) {

				int c = 0;
				// Each pass reads at most 1000 chunks of up to 512 bytes from a stream, then moves
				// on so the other stream and the exit check still get a turn.
				while (ls_err.available() > 0 && ++c <= 1000) {
					if ((length = ls_err.read(buf)) > 0) {
						result.append(new String(buf, 0, length));
					}
				}

				c = 0;
				while (ls_in.available() > 0 && ++c <= 1000) {
					if ((length = ls_in.read(buf)) > 0) {
						result.append(new String(buf, 0, length));
					}
				}

				try {
					// exitValue throws IllegalThreadStateException while the process runs; the
					// empty catch keeps the loop polling.
					ls_proc.exitValue();
					// 进程已结束，读取剩余的输出
					while (ls_err.available() > 0) {
						if ((length = ls_err.read(buf)) > 0) {
							result.append(new String(buf, 0, length));
						}
					}

					while (ls_in.available() > 0) {
						if ((length = ls_in.read(buf)) > 0) {
							result.append(new String(buf, 0, length));
						}
					}
					end = true;
				} catch (IllegalThreadStateException t) {}
				// 处理运行超出时间的任务
				if (System.currentTimeMillis() - start > MAX_PROCESS_RUNNING_TIME) {
					// The marker text lets the caller tell that the output is cut short.
					ls_proc.destroy();
					end = true;
					result.append("!!!!!Process has timed out, destroyed !!!!!");
				}

				try {
					// The 50 ms pause keeps the loop from spinning, so a finished process may be
					// noticed up to about 50 ms late.
					Thread.sleep(50);
				} catch (InterruptedException ie) {}
			}
		} catch (IOException e) {
			// Failures to start or read the process come back as text after any output already
			// gathered.
			result.append("Error: " + e);
		}
		return result.toString();
	}

	private static String getOsName() {
		return System.getProperty("os.name");// 操作系统名称

	}

	public static void main(String[] args) {
		// sar 5 10 takes ten samples five seconds apart, about 50 s, which is under the 100 s
		// limit.
		String cmd = "sar 5 10";// 执行的命令

		try {
			String result = startProcess(cmd);
			System.out.print(result);// 打印结果
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
