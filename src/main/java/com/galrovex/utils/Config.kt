/*
 * Constant keys, including the signature MD5 that checkSign expects.
 */
package com.galrovex.utils

object Config {
  val CODE_PUSH_DEPLOYMENT_KEY = "YOUR_CODE_PUSH_DEPLOYMENT_KEY"
  val QIYU_APP_KEY = "YOUR_QIYU_APP_KEY"
  val SIGN_MD5 = "250210281E99FDD31E0EEB1ACA104851"
}
