/*
 * Marker interface with no members, so it declares nothing to implement.
 */
package ru.renritec.onboarding.core.base

interface OnboardingScreenShowResolver
