package com.brarefen.common.utils;

import permissions.core.api.PermissionInterceptor;

/**
 * The plain request interceptor: no explanation popup, the request and its result pass straight
 * through (XXPermissionInterceptor2 is the one that explains).
 */
public final class XXPermissionInterceptor implements PermissionInterceptor {
}
