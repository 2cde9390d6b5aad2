package app.model;

/**
 * A student financing record (financiamiento estudiantil): the same keys (tipo, ano, estado) as
 * an internal scholarship.
 */
public class FeeRecord extends ChargeRecord {
}
