package best.mp3player.musicplayer.defaultmusicplayer.feature.common.choicemode

/**
 * Enum representing different choice modes for selection.
 */
enum class ChoiceMode {
    SingleChoice, MultiChoice
}
