/*
 * Two-value choice, read from saved state, that decides which payment form RegistroViewModel
 * requests.
 */
package tarjetamodel

/**
 * What RegistroTarjetaWebActivity asks the server for: registering a credit card together with a
 * top-up, or a top-up with a card already registered.
 */
enum class Operation {
    RegistroCreditoRecargaTransporte,
    RecargaTransporte
}
