package sdk.event.server.config.model;

/**
 * EventBus event: the platform's server config was updated (subscribers read what they need from
 * ServerConfigManager).
 */
public class ServerConfigEvent {
}
