package org.elnorel.wimnet;

/**
 * Two-letter count type codes; the comment after the enum gives what each one covers.
 */
public enum CountTypes {

    AC,
    ID,
    MC,
    MO,
    MP,
    MT,
    SA,
    SC,
    TD,
    TG,
    TH,
    TL,
    TM,
    TP
}
/**
 * AC Austroads Classification (AUST) ID Identity (list numbers) MC Motor Cycles
 * (LOW and HIGH) MO Mobile Operations Counts (vehicles infringing colour code
 * rules) MP Multi Purpose Report (selected stats for selected site) MT Mixed
 * Turns {MIXED, START, WALK (included in MIXED), WEEKS} SA Speed Analysis
 * TD Tidal Flow TH Hourly Counts (classification) TL Tally
 * TM Monthly Count Results TP Partial Count Record (part Austroads
 * Classification)
 */
