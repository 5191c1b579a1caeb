package com.fenrivo.master2025.common;

/**
 * Compile-time flags; as static final booleans they are inlined into callers, so changes need
 * those callers rebuilt.
 */
public final class CommonSetting {
    public static final boolean IS_EMUL 	        = true;      // emulator 설정
    public static final boolean IS_TEST_SERVER 	= false;            // on : 테스트 서버, off : 운영
    public static final boolean IS_PRODUCT = true;

    public class Log {
        public static final boolean IS_SHOW = true;         // 로그 출력 여부
        public static final boolean IS_VERBOSE	= false;     // on : verbose 로그 출력, off : debug 로그 출력
        public static final boolean IS_ONE_TAG = false;     // on : 단일 태그로 출력
    }
}
