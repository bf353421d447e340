/*
 * Unchecked exception type, built with nothing, a message or a cause.
 */
package pch.apps.pchslots.persistence.dao.slot_machine.exception

class RxSlotMachineRequestFailure : RuntimeException {
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
}
