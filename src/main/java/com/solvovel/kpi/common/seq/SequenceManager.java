package com.solvovel.kpi.common.seq;

import com.solvovel.kpi.system.SpringHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * <p>
 * 序列生成器
 * </p>
 * 
 */

public class SequenceManager extends HibernateDaoSupport {
	static Logger logger = Logger.getLogger(SequenceManager.class);
	private static final String LOAD_ID = "SELECT value FROM SYS_SEQ WHERE key=?";
	/**
	 * The value condition makes the update fail when another process moved the sequence after the
	 * read. That is the optimistic check.
	 */
	private static final String UPDATE_ID = "UPDATE SYS_SEQ SET value=? WHERE key=? AND value=?";

	/**
	 * One manager per sequence type; each reserves five IDs per database round trip.
	 */
	private static SequenceManager[] managers = new SequenceManager[9];

	static {
		managers[0] = new SequenceManager(Constants.INDICATOR, 5);
		managers[1] = new SequenceManager(Constants.INDICATOR_ZZ_CW, 5);
		managers[2] = new SequenceManager(Constants.INDICATOR_ZZ_KHSC, 5);
		managers[3] = new SequenceManager(Constants.INDICATOR_ZZ_NBYX, 5);
		managers[4] = new SequenceManager(Constants.INDICATOR_ZZ_XXCZ, 5);
		managers[5] = new SequenceManager(Constants.INDICATOR_ZZ_FFKF, 5);
		managers[6] = new SequenceManager(Constants.INDICATOR_YG_YJ, 5);
		managers[7] = new SequenceManager(Constants.INDICATOR_YG_XW, 5);
		managers[8] = new SequenceManager(Constants.INDICATOR_YG_FFKF, 5);
	}

	/**
	 * Unknown type constants throw IllegalArgumentException instead of falling back to a default
	 * sequence.
	 */
	public static long nextID(int type) {
		switch (type) {
		case Constants.INDICATOR:
			return managers[0].nextUniqueID();

		case Constants.INDICATOR_ZZ_CW:
			return managers[1].nextUniqueID();

		case Constants.INDICATOR_ZZ_KHSC:
			return managers[2].nextUniqueID();

		case Constants.INDICATOR_ZZ_NBYX:
			return managers[3].nextUniqueID();

		case Constants.INDICATOR_ZZ_XXCZ:
			return managers[4].nextUniqueID();

		case Constants.INDICATOR_ZZ_FFKF:
			return managers[5].nextUniqueID();

		case Constants.INDICATOR_YG_YJ:
			return managers[6].nextUniqueID();

		case Constants.INDICATOR_YG_XW:
			return managers[7].nextUniqueID();

		case Constants.INDICATOR_YG_FFKF:
			return managers[8].nextUniqueID();

		default:
			throw new IllegalArgumentException("Invalid type");
		}
	}

	private int type;

	private long currentID;

	private long maxID;

	private int blockSize;

	private Connection con = null;

	private SessionFactory sessionFactory = null;

	private Session session = null;

	/**
	 * Create a new SequenceManager.
	 * 
	 * @param type
	 *            序列生成器的类型
	 * @param blockSize
	 *            序列生成的数量
	 */
	public SequenceManager(int type, int blockSize) {
		this.type = type;
		this.blockSize = blockSize;
		this.currentID = 0;
		this.maxID = 0;
	}

	/**
	 * Returns the next unique id for the table. This method can be called
	 * safely across multiple VMs since it uses optimistic concurrency and
	 * incrementes the id by a block size as opposed to one at a time.
	 * 
	 * @return 返回下一个数值, 用来与以前的数据唯一的.
	 */
	public synchronized long nextUniqueID() {
		// Ask for a new block only when the current one is used up. If all five attempts fail, the
		// range stays empty and this throws.
		if (currentID >= maxID) {
			getNextBlock(5);
			if (currentID >= maxID) {
				throw new IllegalStateException("Failed to obtain an ID block");
			}
		}
		long id = currentID;
		currentID++;
		return id;
	}

	/**
	 * count为5, for retry.
	 * 
	 * @param count
	 *            for retry.<b>根据type生成ID序列</b>
	 */
	private void getNextBlock(final int count) {
		// Figure out if we've exceeded the maximum try count. If so
		// just return. This isn't optimal, but at least we won't
		// enter infinite recursion.
		if (count == 0) {
			logger.error("Failed at last attempt to obtain an ID, aborting...");
			return;
		}
		boolean success = false;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			// Obtain connection if necessary.
			if (con == null) {
				// If getConnection fails, con stays null. The prepareStatement call then throws,
				// and that counts as one failed attempt.
				getConnection();
			}
			// 获取list of id's to choose from.
			pstmt = con.prepareStatement(LOAD_ID);
			pstmt.setString(1, (new Integer(type)).toString());
			rs = pstmt.executeQuery();

			if (!rs.next()) {
				throw new SQLException(
						"Loading the current ID failed. The sequenceID table may "
								+ "not be correctly populated.");
			}

			// Assign the block and the new ID.
			long currentID = rs.getLong(1);
			// For example, a stored value of 100 with blockSize 5 hands out 100 to 104 and stores
			// 105.
			long newID = currentID + blockSize;

			// Update only if the value is still the one just read.
			pstmt = con.prepareStatement(UPDATE_ID);
			pstmt.setLong(1, newID);
			pstmt.setInt(2, type);
			pstmt.setLong(3, currentID);

			// Exactly one updated row means this process won the block. Zero rows means a
			// competing update happened, so it retries.
			if (pstmt.executeUpdate() == 1) {
				success = true;
				// The local variable shadows the field here; the field takes the value that was
				// read.
				this.currentID = currentID;
				maxID = newID;
			}
		} catch (Exception sqle) {
			sqle.printStackTrace();
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (pstmt != null) {
					pstmt.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Always close connection, even if we're successful.
			// 关闭结果集 语句和连接
			closeConnection();
		}
		// If we the update failed for some reason (there have to be some
		// rare deadlocks for this to be true), we'll recursively call
		// this method again.
		// 如果更新失败
		if (!success) {
			logger
					.error("WARNING: failed to obtain next ID block due to thread "
							+ "contention. Trying again...");
			try {
				// A short pause before retrying gives the competing writer time to commit.
				Thread.sleep(75L);
			} catch (InterruptedException ie) {
			}
			// Try again.
			getNextBlock(count - 1);
		}
	}

	/**
	 * <p>
	 * 连接处理
	 * </p>
	 * <ul>
	 * <li>1.得到sessionfactory实例.</li>
	 * <li>2.打开sessionfactory.</li>
	 * <li>3.得到jdbc连接.</li>
	 * </ul>
	 * 
	 */
	protected void getConnection() {
		try {
			sessionFactory = (SessionFactory) SpringHelper
					.getBean("sessionFactory");
			session = sessionFactory.openSession();
			con = session.connection();
		} catch (Exception e) {
			logger.error("Failed to create connnection!");
		}
	}

	public void closeConnection() {
		if (con != null) {
			try {
				con.close();
			} catch (Exception e) {
				logger.error(e.toString());
			}
		}
		// Clearing these fields makes the next block open a fresh session.
		con = null;
		if (session != null) {
			try {
				session.close();
			} catch (Exception e) {
				logger.error(e.toString());
			}
		}
		session = null;
	}
}
