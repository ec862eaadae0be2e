package com.devtodev.analytics.internal.backend

/**
 * Identifiers a stored package may carry.
 */
class Identifiers
