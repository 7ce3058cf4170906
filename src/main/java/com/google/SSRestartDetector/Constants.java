package com.google.SSRestartDetector;

final class Constants {
  // A top-level directory under which SSR core dumps are kept.
  static final String COREDUMP_PATH = "/data/vendor/ssrdump/";

  /**
   * Holds only constants; the private constructor prevents instantiation.
   */
  private Constants() {}
}
