package com.lorvadex.module_user.constants;

/**
 * The user module's event codes under this package's name; they are those of
 * {@link com.lorvadex.module_user.constant.EventCode}.
 */
public class EventCode extends com.lorvadex.module_user.constant.EventCode {
}
