/*
 * Groups the integer codes that file-safe callers and the service exchange as plain ints: file
 * kinds, engine states, requested actions, camera modes, and two families of error codes. Values
 * such as the int type read by the binder stub carry no name when they cross the connection, so
 * both sides must agree on every number. These are compile-time constants that Java inlines into
 * the code that uses them, so renumbering one changes its meaning for code built against the old
 * value.
 */
package com.tencent.tmsecurelite.commom;

public final class FileSafeConst {

	public final class FileType {
		public static final int TYPE_IMAGE = 0;
		public static final int TYPE_VIDEO = 1;
	}

	/**
	 * States run from 0 to 4, and 0 is the idle state.
	 */
	public final class StateCode {
		public static final int STATE_IDLE = 0;
		public static final int STATE_ENCRYPT = 1;
		public static final int STATE_DECRYPT = 2;
		public static final int STATE_DELETE = 3;
		public static final int STATE_MERGE = 4;
	}

	public final class ActionType {
		public static final int ACTION_ENCRYPT = 0;
		public static final int ACTION_DECRYPT = 1;
		public static final int ACTION_DELETE = 2;
	}

	/**
	 * Camera modes count up from 0, and -1 is kept outside that range for an unknown mode.
	 */
	public final class CameraBoxFuctionType {
		public static final int CAMERA_NOMAL = 0;
		public static final int CAMERA_ASSISTANT = 1;
		public static final int CAMEAR_BEAUTIFY = 2;
		public static final int STATE_UNKNOW = -1;
	}

	public final class FileSafeErrorCodeConst {
		/**
		 * Outer-engine codes start at 1000, so they never overlap the inner-engine run 0–25. The
		 * base constant and the unknown-error constant share the value 1000.
		 */
		public final class OuterEngine {
			public static final int FILE_SAFE_ACTION_ERROR_BASE = 1000;
			public static final int FILE_SAFE_ENGINE_INNER_UNKNOWN_ERROR = 1000;
			public static final int PRE_PROCESS_ERROR = 1001;
			public static final int NO_STORAGE_PATITION = 1002;
			public static final int DB_OPERATION_FAILED = 1003;
			public static final int SD_CARD_UNRELIABLE = 1004;
			public static final int FILE_SAFE_SERVICE_BUSY = 1005;
			public static final int USB_PLUGIN_TO_PC = 1006;
			public static final int SD_CARD_UNMOUNTED = 1007;

			/**
			 * These two values sit apart from the consecutive run 1000–1007.
			 */
			public static final int IPC_ERROR = 1998;
			public static final int ACTION_FINISH_STATUS_ALL_DONE = 1999;
		}

		/**
		 * Inner-engine codes run consecutively from 0, meaning no error, up to 25.
		 */
		public final class InnerEngine {
			public static final int NO_ERROR = 0;
			public static final int FILE_NOT_EXIST = 1;
			public static final int ILLEGAL_ALGORITHM = 2;
			public static final int PASSWORD_INCORRECT = 3;
			public static final int INVALID_INIT_VECTOR = 4;
			public static final int INVALID_INPUT_FILE = 5;
			public static final int CHECK_DIRS_ERROR = 6;
			public static final int MD5_VERIFY_ERROR = 7;
			public static final int ALGORITHM_OPERATION_FAIL = 8;
			public static final int READ_FILE_ERROR = 9;
			public static final int WRITE_FILE_ERROR = 10;
			public static final int MOVE_FILE_ERROR = 11;
			public static final int UNDO_WRITE_FILE_ERROR = 12;
			public static final int FILE_IS_EMPTY = 13;
			public static final int INSERT_BACKUP_INFO_FAIL = 14;
			public static final int HEADER_TO_BYTEARRAY_FAIL = 15;
			public static final int MOVE_FILE_LOST = 16;
			public static final int LOCAL_VERIFY_FAIL = 17;
			public static final int UPDATE_BACKUP_STATE_ERROR = 18;
			public static final int FILE_LENGTH_SEEK_ERROR = 19;
			public static final int BACKUP_INFO_EMPTY = 20;
			public static final int BACKUP_INFO_INVALIDATE = 21;
			public static final int SYNC_FAILED_EXEPTION = 22;
			public static final int VERSION_TOO_LOW = 23;
			public static final int VERSION_MISMATCH = 24;
			public static final int FILE_IN_ROLLBACK = 25;

			/**
			 * This reuses 1000, the same number as the outer-engine base, so a bare 1000 does not
			 * show which family it came from.
			 */
			public static final int UNKNOW_ERROR = 1000;
		}
	}
}
