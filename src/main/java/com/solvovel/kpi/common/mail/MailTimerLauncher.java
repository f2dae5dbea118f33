/*
 * A thread that waits until a set time and then sends one Mail through MailSender, and is listed
 * in MailLauncherPool while it waits. It is built either from a delay unit and amount or from an
 * absolute Date. start() leads to run(), which adds the launcher to the pool and calls sendMail.
 * sendMail works out the send time if needed and checks once a second until it sends or is
 * stopped. On every exit it removes the launcher from the pool.
 */
package com.solvovel.kpi.common.mail;

import java.util.Date;

/**
 *
 * 功能：发送计划邮件任务
 *
 */
public class MailTimerLauncher extends Thread {
	/**
	 * Unit codes for delayType. Any other value falls to the default branch and counts as seconds.
	 */
	public static final int DELAY_SECOND = 1;
	public static final int DELAY_MINUTE = 2;
	public static final int DELAY_HOUR = 3;
	public static final int DELAY_DAY = 4;

	private int delay = 0;
	private int delayType = 1;
	private Mail mail;
	/**
	 * Stays null for delay-based launchers until sendMail works out the send time from delayType
	 * and delay.
	 */
	private Date schedule;
	/**
	 * Set by stopSend from another thread and read on each one-second check.
	 */
	private boolean isStop = false;

	public MailTimerLauncher(int delayType, int delay, Mail mail) {
		if(mail == null) {
			throw new RuntimeException("邮件不能为空");
		}
		this.delay = delay;
		this.delayType = delayType;
		this.mail = mail;
	}

	public MailTimerLauncher(Date schedule, Mail mail) {
		if(mail == null) {
			throw new RuntimeException("邮件不能为空");
		}
		// The schedule must be at least 1000 ms after now, or the launcher cannot be built.
		if((schedule.getTime() - System.currentTimeMillis()) < 1000) {
			throw new RuntimeException("计划表时间不能小于当前时间！");
		}
		this.mail = mail;
		this.schedule = schedule;
	}

	public void run() {
		//进入队列
		MailLauncherPool.add(this);
	    sendMail();
	}

	private void sendMail() {
		try {
			long milliSecond = 0;
			if(schedule == null) {
				switch (delayType) {
					case DELAY_SECOND:
						// The 1000L makes the product a long. For example, 30 days is
						// 2,592,000,000 ms, which is more than an int can hold.
						milliSecond = delay * 1000L;
						break;
					case DELAY_MINUTE:
						// For example, delay 10 with DELAY_MINUTE gives 10 × 1000 × 60 = 600000 ms
						// after the current time.
						milliSecond = delay * 1000L * 60;
						break;
					case DELAY_HOUR:
						milliSecond = delay * 1000L * 60 * 60;
						break;
					case DELAY_DAY:
						milliSecond = delay * 1000L * 60 * 60 * 24;
						break;
					default:
						milliSecond = delay * 1000L;
				}
				schedule = new Date(System.currentTimeMillis() + milliSecond);
			}
		    // The check runs only once per second, so the mail goes out up to about a second after
		    // the schedule. A stop request seen on a tick wins over sending on that same tick.
		    while (true) {
		    	//休息1s钟
		        sleep(1000);

		        if (isStop) {
		        	System.out.print("\ufffd\ufffd\u05b9\ufffd\ufffd\ufffd\ufffd\ufffd\u02bc\ufffd!");
		        	break;
		        }

		        if (System.currentTimeMillis() > schedule.getTime()) {
		        	//时间过后，启动发邮件过程
		        	System.out.print("\ufffd\ufffd\u02b1\ufffd\ufffd\u02bc\ufffd\ufffd\ufffd\ufffd\ufffd\u02bc\ufffd......");
		        	MailSender.sendMail(mail);
		        	break;

		        }
		    }

		} catch (MailException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			//出队列
			MailLauncherPool.remove(this);
			System.out.print("\ufffd\ufffd\ufffd\u02bc\ufffd\ufffd\ufffd\ufffd\ufffd\u027e\ufffd\ufffd\ufffd\ufffd......");
		}
	}
	/**
	 * Takes effect only at the next one-second check, and has no effect once MailSender.sendMail
	 * has started.
	 */
	public void stopSend(){
		isStop = true;
	}


	/**
	 * For delay-based launchers, schedule is still null until sendMail has run.
	 */
	public String toString()
	{
		return new StringBuffer("\ufffd\u02bc\ufffd\ufffd\ufffdTo:")
			.append(mail.getToAddress())
			.append("\ufffd\ufffd\u0524\ufffd\ufffd").append(schedule)
			.append("\ufffd\ufffd\ufffd\ufffd").toString();
	}


    public static void main(String[] args) throws Exception {
    	Mail mail = new Mail();
    	mail.setToAddress("recipient@mail.example");
    	mail.setSubject("\ufffd\ufffd\ufffd\ufffd");

    	// Both launchers share one Mail object, so body changes made after start() show up in
    	// whatever is sent later.
    	MailTimerLauncher ml = new MailTimerLauncher(MailTimerLauncher.DELAY_SECOND, 10, mail);
    	ml.start();

    	mail.setBody("launcher timer test, 2s");
    	ml = new MailTimerLauncher(MailTimerLauncher.DELAY_SECOND, 2, mail);
    	ml.start();

    	sleep(1000);
    	MailLauncherPool.print();
    	sleep(2000);
    	MailLauncherPool.print();
    	sleep(2000);
    	MailLauncherPool.print();

    	mail.setBody("launcher timer test, 10s");
    	sleep(2000);
    	MailLauncherPool.print();
    }
}
